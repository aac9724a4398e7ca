/*
 * Turns a settled page into playback: the page's song is looked up in the play queue and
 * MusicPlayService is asked to play that index.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/**
 * Plays the song of the page the user settles on.
 */
final class PageSelectedListener implements RecyclerViewPager.OnPageChangedListener {
    private final PlayContentFragment owner;

    PageSelectedListener(PlayContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        // Positions outside the song list are ignored.
        if (newPosition < 0 || newPosition >= owner.songs.size()) {
            return;
        }
        Music music = (Music) owner.songs.get(newPosition);
        // Only a different song starts playback, so a page turn that merely follows the current
        // song does not restart it.
        if (!music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            // The index comes from the queue's own list, not from the page position, as
            // playPosition indexes the queue.
            MusicPlayService.playPosition(owner.activity, MyApplication.instance.getPlayQueue().getMusicList().indexOf(music));
        }
    }
}
