package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands MainFragment's drags to its adapter, which takes the header into account itself.
 */
final class PlaylistMoveListener implements ItemMoveListener {
    private final MainFragment fragment;

    PlaylistMoveListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        fragment.adapter.onItemMove(fromPosition, toPosition);
    }
}
