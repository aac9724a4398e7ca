package com.prisario.music.util;

import java.util.HashMap;

/**
 * Values kept in memory for the life of the process, e.g. a selection across recreation.
 */
public final class PreferenceStore {
    private static final HashMap<String, Object> values = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        values.put(key, value);
    }

    public static Object get(String key) {
        return values.get(key);
    }
}
