/*
 * Click listener for one queue row: it holds that row's song and asks MusicPlayService to remove
 * it, using the adapter owner's activity as the context.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * Removes the row's song from the queue.
 */
final class CurrentListRemoveClickListener implements View.OnClickListener {
    private final CurrentListAdapter adapter;
    private final Music music;

    CurrentListRemoveClickListener(CurrentListAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        MusicPlayService.removeMusic(adapter.owner.activity, music);
    }
}
