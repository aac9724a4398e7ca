/*
 * A horizontal gradient bar whose colours come from subclasses. A touch at any point maps its x
 * position to a value from 0 to getMaxValue(), redraws the thumb and calls the listener.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar showing a colour gradient; dragging along it sets the value (0 to getMaxValue()).
 */
public abstract class ColorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private OnColorChangedListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int[] getColors();

    public int getMaxValue() {
        return 360;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamps, so a drag past either edge gives 0 or the maximum.
        this.value = Math.max(0, Math.min(getMaxValue(), value));
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Zero width is skipped because it would divide by zero below. For example, x 360 on a
        // 720-pixel bar gives 360 * 360 / 720 = 180.
        if (getWidth() > 0) {
            setValue((int) (event.getX() * getMaxValue() / getWidth()));
            if (listener != null) {
                listener.onColorChanged(this);
            }
        }
        // Consuming every event keeps the drag's move events coming, and the listener runs for
        // down, move and up alike.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, getColors(), null, Shader.TileMode.CLAMP));
        // The gradient strip takes the middle third of the height.
        canvas.drawRect(0, h / 3f, getWidth(), h * 2 / 3f, paint);
        paint.setShader(null);
        paint.setColor(0xffffffff);
        // The thumb's x reverses the touch mapping, and its radius is a third of the height.
        canvas.drawCircle((float) value * getWidth() / getMaxValue(), h / 2f, h / 3f, paint);
    }
}
