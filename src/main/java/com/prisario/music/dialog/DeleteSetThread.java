/*
 * Deletes every song of a set: the list handed to the super class is null, and getMusics queries
 * the set's songs when run calls it.
 */
package com.prisario.music.dialog;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;

import java.util.List;

final class DeleteSetThread extends DeleteMusicsThread {
    private final MusicSet set;

    DeleteSetThread(ConfirmDialogFragment fragment, MusicSet set) {
        super(fragment, null);
        this.set = set;
    }

    @Override
    List getMusics() {
        return EqualizerPresetManager.getInstance().getMusicList(set);
    }
}
