package com.prisario.music.model.lrc;

/**
 * The lines of a lyric as LrcView shows them.
 */
public interface LrcListener {

    int getLineCount();

    String getLine(int index);

    /** The line shown at the given time in ms, -1 before the first. */
    int getLineIndex(long time);
}
