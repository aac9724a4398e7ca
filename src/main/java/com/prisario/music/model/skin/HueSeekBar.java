/*
 * A colour bar over the whole hue circle whose value converts to degrees.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks the hue, 0 to 360 degrees.
 */
public class HueSeekBar extends ColorSeekBar {

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getHue() {
        return getValue() * 360f / getMaxValue();
    }

    @Override
    protected int[] getColors() {
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            // Stops fall at 0, 60 and so on up to 300 degrees. The seventh wraps to 360 % 360 = 0,
            // so the gradient closes the circle.
            colors[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        return colors;
    }
}
