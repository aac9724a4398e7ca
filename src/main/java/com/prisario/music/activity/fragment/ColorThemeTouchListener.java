package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on {@link ColorThemeFragment}'s page from reaching the views behind it.
 */
final class ColorThemeTouchListener implements View.OnTouchListener {
    ColorThemeTouchListener(ColorThemeFragment owner) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
