package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the guide from reaching the screen below it.
 */
final class GuideTouchListener implements View.OnTouchListener {

    GuideTouchListener(GuideFragment fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
