package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * Counts and user playlists PlaylistFragment loads in the background.
 */
final class PlaylistData {
    int recentAddCount, recentPlayCount, favouriteCount;
    List playlists;
}
