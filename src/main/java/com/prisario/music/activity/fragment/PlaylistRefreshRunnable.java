/*
 * When run, starts ActionBarHelper.loadAsync for a PlaylistFragment, so its background load can be
 * posted to run later.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.widget.ActionBarHelper;

final class PlaylistRefreshRunnable implements Runnable {
    private final PlaylistFragment fragment;

    PlaylistRefreshRunnable(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ActionBarHelper.loadAsync(fragment);
    }
}
