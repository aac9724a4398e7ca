/*
 * Gets the custom SeekBar's progress, flagged when from the user.
 */
package com.prisario.music.view;

public interface SeekBarListener {

    void onProgressChanged(int progress, boolean fromUser);
}
