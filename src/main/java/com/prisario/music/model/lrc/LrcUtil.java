/*
 * Reads .lrc lyrics into two parallel lists, times in ms and text, sorted by time, and answers
 * LrcView's line queries from them. loadLrc finds the file, parses it on the calling thread and
 * hands the result, or null, to the view. getLrcFile checks the path bindLrc stored for the song
 * id first.
 */
package com.prisario.music.model.lrc;

import android.content.Context;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed .lrc file. The lyric of a song is the file bound to it by LyricSearchDialog, else the
 * .lrc beside the song with the same base name.
 */
public final class LrcUtil implements LrcListener {

    /**
     * Matches [mm:ss] with an optional fraction after '.' or ':', captured as group 3.
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private final ArrayList<Long> times = new ArrayList<>();
    private final ArrayList<String> lines = new ArrayList<>();

    public static void loadLrc(Music music, LrcView view) {
        view.setTag(music.getPath());
        File file = getLrcFile(view.getContext(), music);
        view.setLrcListener(file == null ? null : parse(file));
    }

    public static File getLrcFile(Context context, Music music) {
        String path = context.getSharedPreferences("lrc", 0).getString(String.valueOf(music.getId()), null);
        if (path == null && music.getPath() != null) {
            int dot = music.getPath().lastIndexOf('.');
            // A dot counts only after the last slash: /sd/x/song.mp3 gives /sd/x/song.lrc, while
            // /sd/a.b/song gives /sd/a.b/song.lrc.
            path = (dot > music.getPath().lastIndexOf('/') ? music.getPath().substring(0, dot) : music.getPath()) + ".lrc";
        }
        // A bound path that is no longer a file gives null, and the sibling file is not tried in
        // that case.
        return path != null && new File(path).isFile() ? new File(path) : null;
    }

    public static void bindLrc(Context context, Music music, String path) {
        context.getSharedPreferences("lrc", 0).edit().putString(String.valueOf(music.getId()), path).apply();
    }

    public static LrcUtil parse(File file) {
        ArrayList<Object[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TAG.matcher(line);
                ArrayList<Long> at = new ArrayList<>();
                int end = 0;
                // Only tags chained from the start of the line count. So [00:01.00][00:05.00]Hi
                // yields two rows with the text Hi, while a metadata line such as [ar:x] matches
                // nothing and is dropped.
                while (m.find() && m.start() == end) {
                    String f = m.group(3) == null ? "0" : m.group(3);
                    // One fraction digit means tenths, two mean hundredths and three mean ms, so
                    // [01:02.5] and [01:02.50] both give 60000+2000+500 = 62500.
                    long ms = Long.parseLong(f) * (f.length() == 1 ? 100 : f.length() == 2 ? 10 : 1);
                    at.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                    end = m.end();
                }
                for (Long time : at) {
                    rows.add(new Object[]{time, line.substring(end).trim()});
                }
            }
        } catch (Exception e) {
            // A read error keeps the rows parsed so far, so a partial lyric is returned.
            e.printStackTrace();
        }
        // Collections.sort is stable, so rows with the same time keep their file order.
        Collections.sort(rows, (a, b) -> Long.compare((Long) a[0], (Long) b[0]));
        LrcUtil lrc = new LrcUtil();
        for (Object[] row : rows) {
            lrc.times.add((Long) row[0]);
            lrc.lines.add((String) row[1]);
        }
        return lrc;
    }

    @Override
    public int getLineCount() {
        return lines.size();
    }

    @Override
    public String getLine(int index) {
        return lines.get(index);
    }

    @Override
    public int getLineIndex(long time) {
        int index = -1;
        // Linear scan for the last line whose time is not after the given time: with times 0,
        // 5000, 9000, a time of 6000 gives 1, and an empty lyric gives -1.
        while (index + 1 < times.size() && times.get(index + 1) <= time) {
            index++;
        }
        return index;
    }
}
