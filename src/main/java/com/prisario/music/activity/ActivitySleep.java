/*
 * Lists the minute values from the sleep_times array resource and returns the one tapped to the
 * caller as the activity result. Rows map one to one onto that array, so the tapped position
 * indexes it directly; the back button finishes without setting a result.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Sleep timer choices; the picked minutes go back as the int extra "time", 0 turning the timer off.
 */
public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private int[] minutes;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sleep);
        findViewById(R.id.sleep_title).setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        findViewById(R.id.sleep_back).setOnClickListener(this);
        minutes = getResources().getIntArray(R.array.sleep_times);
        String[] labels = new String[minutes.length];
        for (int i = 0; i < minutes.length; i++)
            labels[i] = minutes[i] == 0 ? getString(R.string.close) : getString(R.string.sleep_minutes, minutes[i]);
        ListView list = (ListView) findViewById(R.id.sleep_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller gets RESULT_OK only from a row tap.
        setResult(RESULT_OK, new Intent().putExtra("time", minutes[position]));
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
