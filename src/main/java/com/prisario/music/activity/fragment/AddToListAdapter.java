/*
 * Binds each song of the list into a SelectableItemHolder, reading the owning fragment's skin,
 * existingMusics and selectedMusics as it goes. setItems swaps in a new list and redraws every
 * row.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * All songs, each with a check box. Songs already in the set show checked and can't be picked.
 */
final class AddToListAdapter extends BaseAdapter2 {
    private LayoutInflater inflater;
    List musics;
    final AddToListFragment fragment;

    public AddToListAdapter(AddToListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        SelectableItemHolder holder = (SelectableItemHolder) viewHolder;
        Music music = (Music) musics.get(position);
        // The placeholder artwork comes from the fragment's skin, so the fragment's skin must be
        // set before any row is bound.
        AlbumArtLoader.loadMusicArtwork(holder.albumImage, music, fragment.skin.getDefaultArtResource(-1, false));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        boolean existing = fragment.existingMusics.contains(music);
        // A song already in the set shows checked whatever the selection holds; otherwise the
        // check follows selectedMusics.
        holder.menuButton.setSelected(existing || fragment.selectedMusics.contains(music));
        // Rows for existing songs get no click listener, so they cannot be toggled; other rows
        // hand the click to their holder.
        holder.itemView.setOnClickListener(existing ? null : holder);
        // The holder keeps its song so its click handler knows which one the row shows.
        holder.song = music;
    }

    @Override
    public final int getItemCount() {
        // A null list reads as zero rows until setItems is called.
        return musics != null ? musics.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        return new SelectableItemHolder(fragment, inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    public final void setItems(List list) {
        musics = list;
        notifyDataSetChanged();
    }
}
