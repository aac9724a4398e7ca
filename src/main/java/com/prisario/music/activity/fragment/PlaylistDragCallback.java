package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands PlaylistFragment's drags to its adapter; the header row makes adapter positions one
 * ahead of the playlist indices.
 */
final class PlaylistDragCallback implements ItemMoveListener {
    private final PlaylistFragment fragment;

    PlaylistDragCallback(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        fragment.adapter.onItemMove(fromPosition - 1, toPosition - 1);
    }
}
