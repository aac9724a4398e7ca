package com.prisario.music.activity;

import java.io.File;
import java.io.FileFilter;

/** Lets ScanSettingActivity list only folders that are not hidden. */
final class DirectoryFilter implements FileFilter {

    DirectoryFilter(ScanSettingActivity activity) {
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && !file.getName().startsWith(".");
    }
}
