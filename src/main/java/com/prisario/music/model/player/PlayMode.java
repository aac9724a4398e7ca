/*
 * Play modes that next() cycles through in declaration order. Each holds a stored type number and
 * its icon and name resources, and isRandom() picks out RANDOM.
 */
package com.prisario.music.model.player;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Play modes in the order the change-mode action steps through them.
 */
public enum PlayMode {
    LOOP(1, R.drawable.ic_mode_loop, R.string.mode_loop),
    RANDOM(2, R.drawable.ic_mode_random, R.string.mode_random),
    SINGLE(0, R.drawable.ic_mode_single, R.string.mode_single);

    private final int type;
    private final int iconRes;
    private final int nameRes;

    PlayMode(int type, int iconRes, int nameRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean isRandom() {
        return this == RANDOM;
    }

    public PlayMode next() {
        // Wraps by ordinal, not by type number: LOOP goes to RANDOM, RANDOM to SINGLE, and SINGLE
        // back to LOOP.
        return values()[(ordinal() + 1) % values().length];
    }
}
