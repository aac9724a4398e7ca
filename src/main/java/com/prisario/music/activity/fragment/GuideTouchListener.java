package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the guide from reaching the screen below it.
 */
final class GuideTouchListener implements View.OnTouchListener {

    final GuideFragment fragment;

    GuideTouchListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
