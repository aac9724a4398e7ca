/*
 * Small string and path helpers, plus setting a stored song as the ringtone. The ringtone helper
 * reads the song's path from the song table through EqualizerPresetManager's database, then hands
 * that file to RingtoneManager.
 */
package com.prisario.music.util;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.model.data.EqualizerPresetManager;

import java.io.File;

public final class StringUtils {

    /**
     * Whitespace counts as empty, so both null and "  " give true.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Makes the stored song the phone's ringtone; false when it can't. */
    public static boolean setAsRingtone(Context context, int musicId) {
        EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
        Cursor c = null;
        try {
            c = manager.getDatabase().rawQuery("SELECT path FROM musictbl WHERE _id = ?", new String[]{String.valueOf(musicId)});
            // Gives false when the id matches no row or the stored path no longer exists on disk.
            if (!c.moveToFirst() || !new File(c.getString(0)).exists()) {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(c.getString(0))));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            manager.close(c);
        }
    }

    /** The file path of a picked file or media uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: uris carry the path directly, so no query is needed; other schemes ask the content
        // resolver for the DATA column, and no row gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
