/*
 * Shows the play queue screen: a title with the current position and count, a list of queued songs
 * that can be dragged, and buttons to clear, save or go back. Its fields are package-visible so
 * PlayQueueAdapter and PlayItemHolder can use titleView, nowPlayingText, itemTouchHelper, adapter
 * and skin. onMusicListChanged reloads the list from the queue, while a change of current song
 * only rebinds the rows and rewrites the title.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class PlayQueueFragment extends BaseFragment implements View.OnClickListener {

    /**
     * list为空
     **/
    private View emptyView;
    TextView titleView;
    String nowPlayingText;
    ItemTouchHelper itemTouchHelper;
    PlayQueueAdapter adapter;
    /**
     * Read once in the constructor. The adapter and the holders take their row colours from it.
     */
    SkinStyle skin;

    public PlayQueueFragment() {
        skin = MyApplication.instance.skin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play_extra, null);
        this.emptyView = v.findViewById(R.id.layout_list_empty);
        // Cached so that the title rewrites in this class and in the adapter reuse one string.
        nowPlayingText = activity.getString(R.string.now_playing);
        titleView = (TextView) v.findViewById(R.id.music_play_now_playing);

        v.findViewById(R.id.music_play_clear).setOnClickListener(this);
        v.findViewById(R.id.music_play_save).setOnClickListener(this);
        v.findViewById(R.id.music_play_back).setOnClickListener(this);

        MusicRecyclerView list = (MusicRecyclerView) v.findViewById(R.id.recyclerview);
        // The list is given this view to show while it has no items, and the view gets the same
        // skin as the rows.
        list.setEmptyView(emptyView);
        applyEmptyViewSkin(emptyView, skin);

        adapter = new PlayQueueAdapter(this, inflater);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        DragCallback dragCallback = new DragCallback(null);
        // With long-press drag off, moves start only from PlayItemHolder's touch handler on the
        // album image.
        dragCallback.disableLongPressDrag();
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(list);

        View barLayout = v.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(barLayout);
        ViewUtil.setBackground(barLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0}));
        // Fills the list and the title once, so the screen shows the queue without waiting for a
        // list change.
        onMusicListChanged();
        return v;
    }

    @Override
    public void onCurrentMusicChanged(Music m) {
        if (m != null) {
            // Rebinds every row so the highlight moves to the new current index.
            adapter.notifyDataSetChanged();
            int count = adapter.getItemCount();
            // An empty queue shows (0/0); otherwise the index is one-based, so index 0 of 4 shows
            // (1/4).
            int index = count == 0 ? 0 : (MyApplication.instance.getPlayQueue().getCurrentIndex() + 1);
            titleView.setText(nowPlayingText + "(" + index + "/" + count + ")");
        }
    }

    @Override
    public void onMusicListChanged() {
        adapter.setSongs(MyApplication.instance.getPlayQueue().getMusicList());
        int count = adapter.getItemCount();
        // Same title rule as onCurrentMusicChanged, applied after the list is replaced.
        int index = count == 0 ? 0 : (MyApplication.instance.getPlayQueue().getCurrentIndex() + 1);
        titleView.setText(nowPlayingText + "(" + index + "/" + count + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_clear:
                // Clearing goes through a confirmation dialog rather than acting straight away.
                ConfirmDialogFragment.newInstance(3).show(getFragmentManager(), null);
                break;
            case R.id.music_play_save:
                // Saving opens the playlist edit dialog.
                PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
                break;
            case R.id.music_play_back:
                activity.onBackPressed();
                break;
        }
    }

}
