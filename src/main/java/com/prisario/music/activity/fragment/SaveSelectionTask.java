/*
 * Runs the save on its own thread once started, then dismisses the progress dialog, announces the
 * data change and closes the top fragment on the main thread.
 */
package com.prisario.music.activity.fragment;

import com.lb.library.progress.ProgressDialogHelper;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

/**
 * Adds the songs picked in AddToListFragment to its set, then closes the screen on the main thread.
 */
final class SaveSelectionTask extends Thread {
    private final AddToListFragment fragment;
    private final ArrayList musics;

    SaveSelectionTask(AddToListFragment fragment) {
        this.fragment = fragment;
        // The selection is copied when the task is built, so later changes to selectedMusics do
        // not affect what gets saved.
        this.musics = new ArrayList(fragment.selectedMusics);
    }

    @Override
    public final void run() {
        EqualizerPresetManager.getInstance().addMusicsToPlaylist(musics, fragment.musicSet);
        // The UI steps must run on the main thread; the host must be a MainActivity, or the cast
        // there throws.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.dismiss();
                MusicPlayService.notifyDataChanged(fragment.activity);
                ((MainActivity) fragment.activity).closeTopFragment();
            }
        });
    }
}
