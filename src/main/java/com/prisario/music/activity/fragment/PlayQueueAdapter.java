/*
 * Binds the play queue to PlayItemHolder rows and keeps it in step with drag moves. The fragment
 * supplies the list through setSongs. onBindViewHolder highlights the row whose position equals
 * the queue's current index. onItemMove swaps two entries in the local list, asks the service to
 * move the same positions, and rewrites the owner's title count.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class PlayQueueAdapter extends BaseAdapter2 implements ItemMoveListener {
    final PlayQueueFragment owner;
    /**
     * Holds Music items; it stays null until setSongs runs, and getItemCount reports 0 until then.
     */
    private List songs;
    private LayoutInflater inflater;

    public PlayQueueAdapter(PlayQueueFragment f, LayoutInflater inflater) {
        this.owner = f;
        this.inflater = inflater;
    }

    @Override
    public BaseViewHolder onCreateViewHolder() {
        // Each row is inflated fresh, and the holder gets the owning fragment so it can reach the
        // skin, the activity and the drag helper.
        View view = inflater.inflate(R.layout.fragment_play_list_item, null);
        return new PlayItemHolder(owner, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PlayItemHolder vh = (PlayItemHolder) holder;
        Music music = (Music) songs.get(position);
        vh.song = music;
        vh.titleView.setText(music.getTitle());
        vh.artistView.setText(music.getArtist());
        // The highlight follows the position, not the song, so it matches the queue's current
        // index as it stands at bind time.
        if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            vh.titleView.setTextColor(owner.skin.themeColor);
            vh.artistView.setTextColor(owner.skin.themeColor);
            vh.stateView.setPlaying(true);
        } else {
            vh.titleView.setTextColor(owner.skin.getPrimaryTextColor());
            vh.artistView.setTextColor(owner.skin.getSecondaryTextColor());
            vh.stateView.setPlaying(false);
        }
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    public void setSongs(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves reaching past the current item count are dropped without touching the list or the
        // service.
        if (songs != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(songs, fromPosition, toPosition);
            MusicPlayService.moveQueueItem(owner.activity, fromPosition, toPosition);
            // The position shown is the current music's index in the reordered list plus one; for
            // example, index 2 of 5 shows (3/5). A song not found gives -1, which shows as 0.
            owner.titleView.setText(owner.nowPlayingText + "(" + (songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/" + owner.adapter.getItemCount() + ")");
        }
    }
}
