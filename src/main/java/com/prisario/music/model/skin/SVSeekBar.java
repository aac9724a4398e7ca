package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * For the hue it is given: the left half runs from white to the full colour (saturation), the
 * right half from the full colour to black (value).
 */
public class SVSeekBar extends ColorSeekBar {
    private float hue;

    public SVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public int getColor() {
        float half = getMaxValue() / 2f;
        float s = Math.min(1f, getValue() / half);
        float v = Math.min(1f, 2f - getValue() / half);
        return Color.HSVToColor(new float[]{hue, s, v});
    }

    @Override
    protected int[] getColors() {
        return new int[]{0xffffffff, Color.HSVToColor(new float[]{hue, 1f, 1f}), 0xff000000};
    }
}
