/*
 * Maps set ids to title strings from the application's resources and builds MusicSet objects for
 * the library's fixed sets.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * The built-in sets with their shown names.
 */
public final class MusicSetProvider {

    public static String getTitle(int setId) {
        int res;
        // Negative ids are the built-in library views and 1 is the favourites. Any id not listed,
        // including -1 for all songs, falls through to the songs title.
        switch (setId) {
            case -2:
                res = R.string.lib_recent_play;
                break;
            case -3:
                res = R.string.lib_recent_add;
                break;
            case -4:
                res = R.string.lib_artists;
                break;
            case -5:
                res = R.string.lib_albums;
                break;
            case -6:
                res = R.string.lib_folders;
                break;
            case -8:
                res = R.string.lib_genres;
                break;
            case 1:
                res = R.string.lib_favourite;
                break;
            default:
                res = R.string.lib_songs;
        }
        return MyApplication.instance.getString(res);
    }

    public static MusicSet getLocalMusicSet(Context context) {
        // Id -1 takes the default branch above.
        return new MusicSet(-1, getTitle(-1));
    }

    public static MusicSet getFavouriteSet(Context context) {
        // Id 1 is also the playlist that MusicPlayService toggles for favourites.
        return new MusicSet(1, getTitle(1));
    }

    public static MusicSet getRecentAddSet(Context context) {
        return new MusicSet(-3, getTitle(-3));
    }

    public static MusicSet getRecentPlaySet(Context context) {
        return new MusicSet(-2, getTitle(-2));
    }
}
