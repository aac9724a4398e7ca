package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;

import java.util.List;

/**
 * Numbers the playlists in their new order after a drag in PlaylistFragment and stores it.
 */
final class SwapRunnable implements Runnable {
    private final List sets;

    SwapRunnable(PlaylistAdapter2 adapter, List sets) {
        this.sets = sets;
    }

    @Override
    public final void run() {
        for (int i = 0; i < sets.size(); i++) {
            ((MusicSet) sets.get(i)).setSort(i + 1);
        }
        EqualizerPresetManager.getInstance().updatePlaylistOrder(sets);
    }
}
