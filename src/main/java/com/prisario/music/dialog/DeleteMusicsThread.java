/*
 * Deletes songs off the calling thread, then posts message 0, carrying the activity, to the
 * fragment's handler once every song has been tried.
 */
package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtils;

import java.util.List;

class DeleteMusicsThread extends Thread {
    private final ConfirmDialogFragment fragment;
    private final Activity activity;
    private final List musics;

    DeleteMusicsThread(ConfirmDialogFragment fragment, List musics) {
        this.fragment = fragment;
        // The activity is read once, when the thread is built, and run reuses it for every file
        // and for the final message.
        this.activity = fragment.getActivity();
        this.musics = musics;
    }

    List getMusics() {
        return musics;
    }

    @Override
    public void run() {
        // Goes through getMusics rather than the field, so DeleteSetThread can load its list when
        // run calls it.
        for (Object item : getMusics()) {
            Music music = (Music) item;
            // The song is removed from the database and the play service only when deleteFile
            // returns 1.
            if (MusicUtils.deleteFile(activity, music.getPath()) == 1) {
                EqualizerPresetManager.getInstance().deleteMusic(music.getId());
                MusicPlayService.removeMusic(activity, music);
            }
        }
        fragment.handler.obtainMessage(0, activity).sendToTarget();
    }
}
