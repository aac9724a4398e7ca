/*
 * When run, scrolls MusicListFragment's layout manager to the playing song's row if the adapter's
 * list holds it.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;

/**
 * Scrolls MusicListFragment's list to the playing song.
 */
final class ScrollToCurrentTask implements Runnable {
    private final MusicListFragment fragment;

    ScrollToCurrentTask(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // No list yet means nothing to scroll.
        if (fragment.adapter.songs != null) {
            int position = fragment.adapter.songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic());
            // indexOf gives -1 when no song is playing or the playing song is not in this list;
            // then no scroll happens.
            if (position >= 0) {
                fragment.layoutManager.scrollToPosition(position);
            }
        }
    }
}
