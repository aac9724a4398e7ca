/*
 * Lists storage roots for scanning; the list holds at most the external storage directory's
 * absolute path, and is empty when that directory is missing or not a directory.
 */
package com.prisario.music.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public final class StorageUtil {

    /** The readable storage roots: the external storage directory. */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.isDirectory()) {
            paths.add(root.getAbsolutePath());
        }
        return paths;
    }
}
