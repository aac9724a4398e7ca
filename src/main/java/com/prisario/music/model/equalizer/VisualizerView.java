/*
 * Draws one bar per frequency bin from the latest FFT frame held by its EqualizerModel.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars of the spectrum EqualizerModel captures.
 */
public class VisualizerView extends View {

    private static final int BARS = 32;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EqualizerModel model;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEqualizerModel(EqualizerModel model) {
        this.model = model;
        // This back-reference lets the model redraw the view when a new frame arrives.
        model.view = this;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        byte[] fft = model == null ? null : model.fft;
        if (fft == null) {
            return;
        }
        float w = getWidth() / (float) BARS;
        // Bytes 0 and 1 of a Visualizer FFT frame hold the DC and Nyquist terms, so bar i reads
        // the real/imaginary pair of bin i+1. The loop stops early if the frame is too short.
        for (int i = 0; i < BARS && 2 * i + 3 < fft.length; i++) {
            float magnitude = (float) Math.hypot(fft[2 * i + 2], fft[2 * i + 3]);
            // A magnitude of 128 fills the height: real 64 with imaginary 0 gives half the height.
            float h = Math.min(getHeight(), magnitude / 128f * getHeight());
            canvas.drawRect(i * w + 1, getHeight() - h, (i + 1) * w - 1, getHeight(), paint);
        }
    }
}
