package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * Counts and playlists MainFragment loads in the background.
 */
final class MainData {
    int localCount, artistCount, albumCount, genreCount, folderCount;
    List musicSets;
}
