package com.prisario.music.activity.fragment;

import com.prisario.music.model.data.EqualizerPresetManager;

import java.util.List;

/**
 * Stores the sort numbers PlaylistAdapter gave the sets after a drag.
 */
final class SaveSetOrderTask implements Runnable {
    private final List sets;

    SaveSetOrderTask(PlaylistAdapter adapter, List sets) {
        this.sets = sets;
    }

    @Override
    public final void run() {
        EqualizerPresetManager.getInstance().updatePlaylistOrder(sets);
    }
}
