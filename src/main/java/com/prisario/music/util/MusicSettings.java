/*
 * Holds the player's preferences in the "music_settings" file behind a lazily made singleton.
 * getInstance builds it on first use, and again whenever MyApplication.instance is a different
 * object from the one it was built with. Getters return fixed defaults for unset keys. Setters
 * write with apply(), which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/**
 * The player's settings, kept in shared preferences.
 */
public final class MusicSettings {
    private static MusicSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private MusicSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("music_settings", Context.MODE_PRIVATE);
    }

    public static synchronized MusicSettings getInstance() {
        // The comparison is by reference, so the preferences handle is rebuilt whenever the
        // application object changes.
        if (instance == null || instance.context != MyApplication.instance) {
            instance = new MusicSettings(MyApplication.instance);
        }
        return instance;
    }

    public String getMusicSortColumn() {
        // Defaults sort songs by title, albums by album and artists by artist, all ascending.
        return prefs.getString("music_sort", "title");
    }

    public void setMusicSortColumn(String column) {
        prefs.edit().putString("music_sort", column).apply();
    }

    public boolean isMusicSortReverse() {
        return prefs.getBoolean("music_sort_reverse", false);
    }

    public void setMusicSortReverse(boolean reverse) {
        prefs.edit().putBoolean("music_sort_reverse", reverse).apply();
    }

    public String getAlbumSortColumn() {
        return prefs.getString("album_sort", "album");
    }

    public void setAlbumSortColumn(String column) {
        prefs.edit().putString("album_sort", column).apply();
    }

    public boolean isAlbumSortReverse() {
        return prefs.getBoolean("album_sort_reverse", false);
    }

    public void setAlbumSortReverse(boolean reverse) {
        prefs.edit().putBoolean("album_sort_reverse", reverse).apply();
    }

    public String getArtistSortColumn() {
        return prefs.getString("artist_sort", "artist");
    }

    public void setArtistSortColumn(String column) {
        prefs.edit().putString("artist_sort", column).apply();
    }

    public boolean isArtistSortReverse() {
        return prefs.getBoolean("artist_sort_reverse", false);
    }

    public void setArtistSortReverse(boolean reverse) {
        prefs.edit().putBoolean("artist_sort_reverse", reverse).apply();
    }

    /** 0 list, 1 grid, per set id. */
    public int getLayoutType(int setId) {
        // The key includes the set id, so each set keeps its own layout. For example, set -5 is
        // stored under "layout_type-5".
        return prefs.getInt("layout_type" + setId, 0);
    }

    public void setLayoutType(int setId, int type) {
        prefs.edit().putInt("layout_type" + setId, type).apply();
    }

    public void setSleepMinutes(int minutes) {
        prefs.edit().putInt("sleep_minutes", minutes).apply();
    }

    public long getSleepEndTime() {
        // 0 means no timer is set, and MusicPlayService.stop writes 0.
        return prefs.getLong("sleep_end_time", 0L);
    }

    public void setSleepEndTime(long time) {
        prefs.edit().putLong("sleep_end_time", time).apply();
    }

    public boolean isDeskLrcShown() {
        // DeskLrcService reads this on each start to decide whether to show the overlay or stop.
        return prefs.getBoolean("desk_lrc", false);
    }

    public void setDeskLrcShown(boolean shown) {
        prefs.edit().putBoolean("desk_lrc", shown).apply();
    }

    public boolean isLandscape() {
        return prefs.getBoolean("landscape", false);
    }

    public void setLandscape(boolean landscape) {
        prefs.edit().putBoolean("landscape", landscape).apply();
    }

    public boolean isControlsHidden() {
        // Defaults to false, so the controls show until this is set.
        return prefs.getBoolean("shuffle", false);
    }

    public void setControlsHidden(boolean hidden) {
        prefs.edit().putBoolean("shuffle", hidden).apply();
    }
}
