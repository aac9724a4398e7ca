/*
 * Draws three bars that get shorter from left to right, and is shown only after setPlaying(true).
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars in the given colour marking the playing row; invisible on the other rows.
 */
public class PlayStateView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void refresh() {
        invalidate();
    }

    public void setPlaying(boolean playing) {
        setVisibility(playing ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is cut into five slots, and the bars fill slots 0, 2 and 4, each starting
        // lower: a 50x40 view gets bars at x 0-10, 20-30 and 40-50 with tops at 10, 20 and 30.
        float w = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            canvas.drawRect(w * i * 2, getHeight() * (i + 1) / 4f, w * (i * 2 + 1), getHeight(), paint);
        }
    }
}
