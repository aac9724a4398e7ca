/*
 * Writes the given list, held by reference, through EqualizerPresetManager as the song order of
 * the adapter's fragment's musicSet, so the stored order is what the list holds when this runs.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.model.data.EqualizerPresetManager;

import java.util.List;

/**
 * Stores the dragged song order of a playlist.
 */
final class SaveOrderTask implements Runnable {
    private final MusicListAdapter adapter;
    private final List musics;

    SaveOrderTask(MusicListAdapter adapter, List musics) {
        this.adapter = adapter;
        this.musics = musics;
    }

    @Override
    public final void run() {
        EqualizerPresetManager.getInstance().updateMusicOrder(adapter.fragment.musicSet, musics);
    }
}
