/*
 * Supplies the song rows for MusicListFragment's list and tracks which row is highlighted as the
 * playing song. The fragment calls setSongs when data arrives and selectSong when the current
 * music changes. onBindViewHolder colors a row with the theme color only when the fragment's set
 * is the one playing and the row is selectedPosition. A drag move swaps entries in songs, keeps
 * the highlight on the same song and hands a copy of the new order to SaveOrderTask.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ActionBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class MusicListAdapter extends RecyclerView.Adapter implements
        ItemMoveListener {
    List songs;
    /**
     * -1 means no row is highlighted; any value outside 0 to getItemCount() - 1 highlights
     * nothing.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    final MusicListFragment fragment;

    public MusicListAdapter(MusicListFragment musicListFragment, LayoutInflater inflater) {
        fragment = musicListFragment;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        // A list not yet loaded counts as empty.
        return songs != null ? songs.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View convertView = inflater.inflate(R.layout.fragment_music_list_item, null);
        return new MusicItemHolder(fragment, convertView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MusicItemHolder itemHolder = (MusicItemHolder) viewHolder;
        Music music = (Music) songs.get(position);
        AlbumArtLoader.loadMusicArtwork(itemHolder.albumImage, music, fragment.skin.getDefaultArtResource(-1, false));
        itemHolder.titleText.setText(music.getTitle());
        itemHolder.artistText.setText(music.getArtist());
        if (fragment.isCurrentSet && position == selectedPosition) {
            itemHolder.titleText.setTextColor(fragment.skin.themeColor);
            itemHolder.artistText.setTextColor(fragment.skin.themeColor);
            itemHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.titleText.setTextColor(fragment.skin.getPrimaryTextColor());
            itemHolder.artistText.setTextColor(fragment.skin.getSecondaryTextColor());
            itemHolder.stateView.setVisibility(View.GONE);
        }
        itemHolder.song = music;
        // The listener is set on every bind and points at this holder, whose song was just
        // updated.
        itemHolder.menuButton.setOnClickListener(itemHolder);
    }

    public final void selectSong(Music music) {
        if (songs == null) {
            updateSelection(-1);
        } else {
            // indexOf gives -1 for a song not in this list, which clears the highlight.
            updateSelection(songs.indexOf(music));
        }
    }

    public final void setSongs(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    private void updateSelection(int position) {
        if (selectedPosition != position) {
            int oldSelectedPosition = selectedPosition;
            selectedPosition = position;
            // Only the old and new rows are redrawn, and only if they exist: moving from 3 to 7
            // refreshes rows 3 and 7, while moving from 3 to -1 refreshes just row 3.
            if (oldSelectedPosition >= 0 && oldSelectedPosition < getItemCount()) {
                notifyItemChanged(oldSelectedPosition);
            }
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        if (songs != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(songs, fromPosition, toPosition);
            // The highlight follows the playing song to its new row.
            if (selectedPosition == fromPosition) {
                selectedPosition = toPosition;
            } else if (selectedPosition == toPosition) {
                selectedPosition = fromPosition;
            }
            // The copy keeps later swaps on songs from changing the list handed to SaveOrderTask.
            ArrayList copyList = new ArrayList(songs);
            ActionBarHelper.execute(new SaveOrderTask(this, copyList));
        }
    }
}
