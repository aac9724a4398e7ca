/*
 * Binds a list of MusicSet playlists into rows below a header and reorders that list when a row is
 * dragged. setData replaces the list and redraws it. onBindViewHolder reads the owning fragment's
 * skin and countSuffix, so the fragment must set both before rows are bound. onItemMove swaps two
 * entries in place and hands a copy of the new order to SwapRunnable through
 * ActionBarHelper.execute.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ActionBarHelper;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class PlaylistAdapter2 extends BaseAdapter2 implements ItemMoveListener {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the list passed to setData is the one that onItemMove
     * reorders.
     */
    private List items;
    final PlaylistFragment fragment;

    public PlaylistAdapter2(PlaylistFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        PlaylistItemHolder holder = (PlaylistItemHolder)viewHolder;
        MusicSet musicSet = (MusicSet)this.items.get(position);
        holder.musicSet = musicSet;
        AlbumArtLoader.loadSetArtwork(holder.albumImage, musicSet, this.fragment.skin.getDefaultArtResource(2, false));
        holder.titleView.setText(musicSet.getName());
        // The count and the suffix are joined as text. For example, 12 and " songs" give "12
        // songs".
        holder.artistView.setText(musicSet.getCount() + this.fragment.countSuffix);
        holder.menuImage.setOnClickListener(holder);
        // Only the first row hides its divider. INVISIBLE keeps the divider's layout space, so
        // every row keeps the same height.
        holder.splitView.setVisibility(position > 0?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public final int getItemCount() {
        // A list that is still null shows as an empty list instead of throwing.
        return this.items != null?this.items.size():0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View view = this.inflater.inflate(R.layout.fragment_album_list_item, null);
        return new PlaylistItemHolder(this.fragment, view);
    }

    public final void setData(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        // The swap happens only when both positions lie inside the list. With 4 playlists, a move
        // from 3 to 2 swaps, but a move from 3 to 4 is ignored.
        if(this.items != null && from < this.getItemCount() && to < this.getItemCount()) {
            Collections.swap(this.items, from, to);
            // The snapshot is taken after the swap, so later changes to items do not alter what
            // SwapRunnable receives.
            ArrayList list = new ArrayList(this.items);
            ActionBarHelper.execute(new SwapRunnable(this, list));
        }
    }
}
