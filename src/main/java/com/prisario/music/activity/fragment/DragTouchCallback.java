/*
 * Passes each drag move in MusicListFragment to its adapter with the positions unchanged, as this
 * list has no header row.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

final class DragTouchCallback implements ItemMoveListener {
    private final MusicListFragment fragment;

    DragTouchCallback(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        fragment.adapter.onItemMove(fromPosition, toPosition);
    }
}
