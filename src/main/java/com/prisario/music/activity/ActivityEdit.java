/*
 * Lists the songs of the MusicSet passed in the "set" extra as a multiple-choice list and keeps
 * the title showing how many are checked. refresh loads the songs from EqualizerPresetManager and
 * builds the titles in the same order, so row i is always musics.get(i), which getSelected relies
 * on. The add and delete buttons hand the checked songs to AddSongDialog or to a confirmation
 * dialog, and do nothing when no row is checked.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddSongDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;

import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/** Batch edit: the songs of the set in the "set" extra, each with a check, to add to a playlist or delete. */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MusicSet set;
    private ListView listView;
    private TextView titleText;
    /**
     * The songs behind the rows, replaced on each refresh; index i matches list row i.
     */
    private ArrayList<Music> musics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        set = (MusicSet) getIntent().getSerializableExtra("set");
        View titleLayout = findViewById(R.id.edit_title_layout);
        titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        setActionBarHeight(titleLayout);
        titleText = (TextView) findViewById(R.id.edit_title);
        listView = (ListView) findViewById(R.id.edit_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_select_all).setOnClickListener(this);
        findViewById(R.id.edit_add).setOnClickListener(this);
        findViewById(R.id.edit_delete).setOnClickListener(this);
        refresh();
    }

    /**
     * Public so the songs can be reloaded after a change; it replaces the adapter with one built
     * from the fresh list.
     */
    public void refresh() {
        musics = EqualizerPresetManager.getInstance().getMusicList(set);
        ArrayList<String> titles = new ArrayList<String>();
        for (Music music : musics) {
            titles.add(music.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        // onItemClick ignores its arguments, so this call just refreshes the checked count in the
        // title.
        onItemClick(null, null, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list toggles the tapped row's check before this runs, so the count already includes
        // the tap.
        titleText.setText(getString(R.string.select_musics, listView.getCheckedItemCount()));
    }

    private ArrayList<Music> getSelected() {
        ArrayList<Music> selected = new ArrayList<Music>();
        // Positions never checked read as false, so those rows are skipped.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < musics.size(); i++) {
            if (checked.get(i)) {
                selected.add(musics.get(i));
            }
        }
        return selected;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_back:
                finish();
                break;
            case R.id.edit_select_all:
                // Checks every row unless all are already checked, in which case it clears them:
                // with 5 songs and 3 checked, 3 < 5 so all become checked; with 5 of 5 checked,
                // all are cleared. An empty list does nothing.
                boolean all = listView.getCheckedItemCount() < musics.size();
                for (int i = 0; i < musics.size(); i++) {
                    listView.setItemChecked(i, all);
                }
                onItemClick(null, null, 0, 0);
                break;
            case R.id.edit_add:
                if (!getSelected().isEmpty()) {
                    AddSongDialog.newInstance(getSelected()).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.edit_delete:
                if (!getSelected().isEmpty()) {
                    ConfirmDialogFragment.newMusicListInstance(getSelected()).show(getSupportFragmentManager(), null);
                }
                break;
        }
    }
}
