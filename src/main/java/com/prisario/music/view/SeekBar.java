/*
 * Extends the platform SeekBar and registers itself as its own change listener. It forwards each
 * progress change, with its fromUser flag, to the one SeekBarListener set; the start and end of a
 * touch reach no one.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * The player's progress bar: a platform SeekBar telling one SeekBarListener of each change.
 */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {

    private SeekBarListener listener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later call to setOnSeekBarChangeListener would replace this and stop the forwarding.
        setOnSeekBarChangeListener(this);
    }

    public void setOnSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setProgressColor(int color) {
        // Tint lists need API 21 or above.
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // With no listener set, changes are dropped.
        if (listener != null) {
            listener.onProgressChanged(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }
}
