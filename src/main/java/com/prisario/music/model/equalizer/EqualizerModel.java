/*
 * Wraps an Android Visualizer on one audio session and keeps the latest FFT frame for the attached
 * VisualizerView. If the visualizer can't be made it stays null, and setEnabled and release then
 * do nothing.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * Captures the spectrum of the player's audio session for VisualizerView.
 */
public class EqualizerModel implements Visualizer.OnDataCaptureListener {

    private Visualizer visualizer;
    byte[] fft;
    VisualizerView view;

    public EqualizerModel(int audioSessionId) {
        try {
            visualizer = new Visualizer(audioSessionId);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            // Asks for FFT frames only, with no waveforms, at half the maximum capture rate.
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        } catch (Throwable e) {
            visualizer = null;
        }
    }

    public void setEnabled(boolean enabled) {
        if (visualizer != null) {
            visualizer.setEnabled(enabled);
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        // Only the array reference is kept. postInvalidate can be called from any thread, and the
        // view reads fft on its next draw.
        this.fft = fft;
        if (view != null) {
            view.postInvalidate();
        }
    }
}
