/*
 * Folder names compare with case folded, so "Rock" and "rock" tie and "alpha" comes before "Beta".
 */
package com.prisario.music.activity;

import java.io.File;
import java.util.Comparator;

/** Orders ScanSettingActivity's folders by name, ignoring case. */
final class FileSortComparator implements Comparator<File> {

    FileSortComparator(ScanSettingActivity activity) {
    }

    @Override
    public int compare(File a, File b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
