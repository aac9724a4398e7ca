/*
 * Callback that a ColorSeekBar fires, passing itself, on each touch event.
 */
package com.prisario.music.model.skin;

public interface OnColorChangedListener {
    void onColorChanged(ColorSeekBar seekBar);
}
