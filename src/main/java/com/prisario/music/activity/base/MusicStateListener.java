/*
 * Callbacks that MyApplication's dispatch delivers, on the main thread, when the player's song,
 * play state, mode, list or data change.
 */
package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

public interface MusicStateListener {

    void onCurrentMusicChanged(Music music);

    void onPlayingChanged(boolean playing);

    void onPlayModeChanged();

    void onMusicListChanged();

    void onPlayStateChanged();

    void onDataRefresh();
}
