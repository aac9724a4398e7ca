package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One equalizer preset: band levels in millibels; built-in effects can't be renamed or deleted.
 */
public class EqualizerPreset implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public int[] levels;
    public boolean builtIn;

    public EqualizerPreset() {
    }

    public EqualizerPreset(String name, int[] levels) {
        this.name = name;
        this.levels = levels;
    }
}
