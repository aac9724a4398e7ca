/*
 * Shows one full-size page per song of the owner's list: the cover art, with a LyricFragment for
 * that song stacked in its own container. A lyric fragment is added through the given
 * FragmentManager when a page is attached to the window and removed when it is detached, so only
 * pages on screen carry one. Binding a page that is already attached runs the attach step at once.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lb.library.DensityUtil;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * One page per song of PlayContentFragment's list: the cover, and a LyricFragment of that song
 * while the page is on screen.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter<PlayPagerAdapter.PageHolder> {

    private final PlayContentFragment owner;
    private final FragmentManager manager;

    PlayPagerAdapter(PlayContentFragment owner, FragmentManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    /**
     * Holds a page's views, the song last bound to it and the LyricFragment now added to its lyric
     * container, or null.
     */
    static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final FrameLayout lyricLayout;
        Music music;
        LyricFragment lyric;

        PageHolder(FrameLayout page, ImageView cover, FrameLayout lyricLayout) {
            super(page);
            this.cover = cover;
            this.lyricLayout = lyricLayout;
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView cover = new ImageView(parent.getContext());
        // The cover sits 48dp in from each edge of the page.
        int padding = DensityUtil.dp2px(parent.getContext(), 48);
        cover.setPadding(padding, padding, padding, padding);
        page.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout lyricLayout = new FrameLayout(parent.getContext());
        // Fragment transactions add by container id, so each page's container needs its own
        // generated id to receive its own fragment.
        lyricLayout.setId(View.generateViewId());
        page.addView(lyricLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return new PageHolder(page, cover, lyricLayout);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.music = (Music) owner.songs.get(position);
        AlbumArtLoader.loadMusicArtwork(holder.cover, holder.music, R.drawable.th_music_large);
        // A window token means the page is already attached, so no attach callback will follow
        // this rebind; calling it here swaps the lyric to the new song.
        if (holder.itemView.getWindowToken() != null) {
            onViewAttachedToWindow(holder);
        }
    }

    @Override
    public int getItemCount() {
        return owner.songs.size();
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        // An existing fragment for the same song is kept, so reattaching a page does not rebuild
        // its lyrics.
        if (holder.lyric != null && holder.music.equals(holder.lyric.getArguments().getSerializable("music"))) {
            return;
        }
        // Any fragment for an earlier song is removed before the new one is added.
        onViewDetachedFromWindow(holder);
        holder.lyric = new LyricFragment();
        Bundle args = new Bundle();
        args.putSerializable("music", holder.music);
        holder.lyric.setArguments(args);
        // commitNow makes the fragment exist at once, and allowing state loss keeps this from
        // throwing after the host's state is saved.
        manager.beginTransaction().add(holder.lyricLayout.getId(), holder.lyric).commitNowAllowingStateLoss();
    }

    @Override
    public void onViewDetachedFromWindow(PageHolder holder) {
        // No removal is attempted once the manager is destroyed, but the reference is cleared in
        // every case.
        if (holder.lyric != null && !manager.isDestroyed()) {
            manager.beginTransaction().remove(holder.lyric).commitNowAllowingStateLoss();
        }
        holder.lyric = null;
    }
}
