/*
 * Filters a loaded song list by a lowercase keyword and shows the matches as rows. setData copies
 * all songs into allItems, and filter rebuilds filteredItems from allItems and redraws. Rows are
 * bound from filteredItems only. filter also toggles the fragment's cancel button, so
 * SearchFragment must have found that button before either method runs.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.StringUtils;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class SearchAdapter extends BaseAdapter2 {
    private LayoutInflater inflater;
    /**
     * Full song list from the last setData call. filteredItems holds the subset that is shown.
     */
    private final List allItems = new ArrayList();
    private final List filteredItems = new ArrayList();
    /**
     * Kept so that setData can reapply the current search to newly loaded songs.
     */
    private String keyword;
    final SearchFragment fragment;

    public SearchAdapter(SearchFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        SearchItemHolder holder = (SearchItemHolder)viewHolder;
        // Positions index the filtered list, not the full one.
        Music music = (Music)this.filteredItems.get(position);
        AlbumArtLoader.loadMusicArtwork(holder.albumImage, music, fragment.skin.getDefaultArtResource(-1, false));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        holder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
        holder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
        holder.stateView.setVisibility(View.GONE);
        holder.song = music;
        holder.menuImage.setOnClickListener(holder);
    }

    @Override
    public final int getItemCount() {
        return this.filteredItems != null?this.filteredItems.size():0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View view = this.inflater.inflate(R.layout.fragment_music_list_item, null);
        return new SearchItemHolder(this.fragment, view);
    }

    public final void filter(String keyword) {
        this.keyword = keyword;
        this.filteredItems.clear();
        // A null or empty keyword shows every song and hides the cancel button.
        if(StringUtils.isEmpty(keyword)) {
            fragment.cancelButton.setVisibility(View.GONE);
            this.filteredItems.addAll(this.allItems);
        } else {
            fragment.cancelButton.setVisibility(View.VISIBLE);
            Iterator iterator = this.allItems.iterator();

            while(iterator.hasNext()) {
                Music music = (Music)iterator.next();
                // The keyword is compared as given; only title and artist are lowercased here, and
                // SearchFragment lowercases the keyword first. For example, the keyword "bea"
                // matches the title "The Beatles" because "the beatles" contains it. Title and
                // artist must be non-null.
                if(music.getTitle().toLowerCase().contains(keyword)
					|| music.getArtist().toLowerCase().contains(keyword)) {
                    this.filteredItems.add(music);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    public final void setData(List items) {
        this.allItems.clear();
        // The songs are copied, so later changes to the caller's list do not affect the results.
        this.allItems.addAll(items);
        this.filter(this.keyword);
    }
}
