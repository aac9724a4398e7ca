/*
 * Shows a single setting, landscape, as a check box bound to MusicSettings; the back button is the
 * only view calling onClick and just closes the screen.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.MusicSettings;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Settings: what MusicSettings keeps that no other screen sets.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_title).setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        findViewById(R.id.setting_back).setOnClickListener(this);
        CheckBox landscape = (CheckBox) findViewById(R.id.setting_landscape);
        // The saved value is set before the listener is attached, so loading it does not write it
        // back.
        landscape.setChecked(MusicSettings.getInstance().isLandscape());
        landscape.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each toggle is saved at once; there is no separate save step.
        MusicSettings.getInstance().setLandscape(checked);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
