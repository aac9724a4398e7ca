package com.prisario.music.util;

import android.content.Context;

import java.io.File;

public final class MusicUtils {

    /** Deletes a song's file: 1 deleted, 2 failed. */
    public static int deleteFile(Context context, String path) {
        return path != null && new File(path).delete() ? 1 : 2;
    }
}
