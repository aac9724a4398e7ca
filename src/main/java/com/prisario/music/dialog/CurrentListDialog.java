/*
 * Shows the application's play queue in a dialog and keeps it current while the dialog is open. It
 * copies the queue list and the current song into package fields that CurrentListAdapter reads,
 * and refreshes them from MusicStateListener callbacks. The title is built from the play mode's
 * name and, for mode types other than 0, the queue size. Tapping a row asks MusicPlayService to
 * play that position, and the mode button sends a service action. Callbacks use the adapter and
 * views, so registration waits until onCreateView has set them.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

/**
 * Shows the play queue and listens for player changes while open. It registers in onCreateView and
 * unregisters in onDestroyView().
 */
public final class CurrentListDialog extends BaseDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MusicStateListener {

    private ListView listView;
    private CurrentListAdapter adapter;
    private TextView titleView;
    private String titleText;
    private ImageView modeView;
    private MusicPlayer playerQueue;
    /**
     * Raw list shared with the adapter, which casts each element to Music; it is replaced by
     * reference in onMusicListChanged.
     */
    ArrayList musics;
    /**
     * Song drawn highlighted by the adapter; null means no row is highlighted.
     */
    Music music;
    /**
     * Read once per instance, so MyApplication.instance must already exist when the dialog is
     * constructed.
     */
    final SkinStyle theme = MyApplication.instance.skin;

    public static CurrentListDialog newInstance() {
        return new CurrentListDialog();
    }
    
    @Override
    protected final boolean isBackEnabled() {
    	return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.layout.notification_template_big_media, null);
        listView = (ListView) view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_listview);
        titleView = (TextView) view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_title);
        modeView = (ImageView) view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_mode);
        playerQueue = MyApplication.instance.getPlayQueue();

        // The list and current song are set before the adapter is attached, because attaching
        // makes the ListView ask the adapter for its count and rows.
        musics = playerQueue.getMusicList();
        music = playerQueue.getCurrentMusic();
        adapter = new CurrentListAdapter(this);
        listView.setAdapter(adapter);
        // Run here to set the initial icon and title; it must come after the adapter exists
        // because updateTitle reads adapter.getCount().
        onPlayModeChanged();

        view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_close).setOnClickListener(this);
        view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_delete).setOnClickListener(this);
        modeView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        scrollToCurrentMusic();
        // Registered last, so no callback can arrive while the adapter or views are still null.
        MyApplication.instance.listeners.add(this);
        return view;
    }

    private void scrollToCurrentMusic() {
        if (music != null && musics != null) {
            int position = musics.indexOf(music);
            // Index 0 is already at the top, and -1 (current song not in the queue) must not be
            // passed on, so only positive positions scroll.
            if (position > 0) {
                listView.setSelection(position);
            }
        }
    }
    
    @Override
    public final void onCurrentMusicChanged(Music music) {
        this.music = music;
        // Only the highlight changes here; the scroll position is kept.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
    }

    @Override
    public final void onMusicListChanged() {
        // The list is fetched again because the queue may hand back a different list object, and
        // the adapter reads this field.
        musics = playerQueue.getMusicList();
        adapter.notifyDataSetChanged();
        scrollToCurrentMusic();
        updateTitle();
    }

    @Override
    public final void onPlayStateChanged() {
    }

    @Override
    public final void onDataRefresh() {
    }

    @Override
    public final void onDestroyView() {
        // Unregistering before the base teardown stops callbacks from touching views that are
        // being destroyed.
        MyApplication.instance.listeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public final void onPlayModeChanged() {
        modeView.setImageResource(playerQueue.getPlayMode().getIconRes());
        titleText = activity.getString(playerQueue.getPlayMode().getNameRes());
        updateTitle();
    }
    
    // The queue size is appended to the title unless the play mode type is 0
    private void updateTitle() {
        // For example, with a non-zero mode type and 12 songs, the title is the mode name, a
        // space, and the music_queue string formatted with 12; type 0 shows only the mode name.
        if (playerQueue.getPlayMode().getType() != 0) {
            titleView.setText(new StringBuilder(String.valueOf(titleText)).append(" ").append(getString(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.music_queue, adapter.getCount())).toString());
        } else {
            titleView.setText(titleText);
        }
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_mode:
            // The mode is not changed here; the icon and title update only when onPlayModeChanged
            // is called back.
            MusicPlayService.sendAction(activity, "opraton_action_change_mode");
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_delete:
            // The confirmation is shown as a child of this dialog's fragment manager.
            ConfirmDialogFragment.newInstance(3).show(getChildFragmentManager(), null);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.current_list_close:
        	dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row position equals queue position because the adapter is backed by the queue's own
        // list.
        MusicPlayService.playPosition(activity, position);
    }

}
