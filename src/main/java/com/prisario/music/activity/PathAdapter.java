/*
 * Turns ScanSettingActivity's entries list, read as File objects, into rows, taking colours and
 * the count suffix from the activity's fields. Every row view gets the activity as its click
 * listener and carries its position as a tag under scan_setting_item_title, so the activity can
 * tell which folder was tapped.
 */
package com.prisario.music.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;

import java.io.File;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * The folders of ScanSettingActivity: each row shows the folder's name and the songs stored in
 * it and below it.
 */
final class PathAdapter extends BaseAdapter {
    private final ScanSettingActivity activity;

    PathAdapter(ScanSettingActivity activity) {
        this.activity = activity;
    }

    File getFile(int position) {
        return (File) activity.entries.get(position);
    }

    @Override
    public int getCount() {
        return activity.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.scan_setting_item, parent, false);
            // Set only when inflating; a recycled view keeps its listener, and the tag below is
            // refreshed on every bind.
            view.setOnClickListener(activity);
        }
        File file = getFile(position);
        String path = file.getAbsolutePath();
        // Summed over all music sets on each bind: a set counts when its path is this folder or
        // lies under it.
        int count = 0;
        for (Object set : activity.musicSets) {
            String setPath = ((MusicSet) set).getPath();
            // The trailing slash keeps /sdcard/Music2 from counting under /sdcard/Music, while
            // /sdcard/Music/Rock does count.
            if (setPath.equals(path) || setPath.startsWith(path + "/")) {
                count += ((MusicSet) set).getCount();
            }
        }
        TextView title = (TextView) view.findViewById(R.id.scan_setting_item_title);
        title.setText(file.getName());
        title.setTextColor(activity.skin.getPrimaryTextColor());
        TextView countText = (TextView) view.findViewById(R.id.scan_setting_item_count);
        countText.setText(count + " " + activity.musicCountSuffix);
        countText.setTextColor(activity.skin.getSecondaryTextColor());
        view.setTag(R.id.scan_setting_item_title, position);
        return view;
    }
}
