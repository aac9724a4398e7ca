package com.prisario.music.activity.fragment;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/**
 * Turns the pager to the current song when its size changes (first layout, rotation).
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final PlayContentFragment owner;

    LayoutChangeListener(PlayContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            owner.pager.scrollToPage(owner.songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
        }
    }
}
