/*
 * Builds a dialog that scans storage for lyric files matching a song and binds the tapped file to
 * it. newInstance puts the song in the fragment arguments under "music", and onCreateView reads it
 * back from there. The scan runs in the Runnable given to ActionBarHelper.execute, and its results
 * reach the list through runOnUiThread. paths and the adapter's names share their positions, so
 * onItemClick maps a row straight to its file.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.util.StorageUtil;
import com.prisario.music.widget.ActionBarHelper;

import java.io.File;
import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Lists the .lrc files on the storage roots whose name holds the song's title; the one picked is
 * bound to the song.
 */
public final class LyricSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private Music music;
    /**
     * Full paths of the matches, filled once on the UI thread; index i is row i of the list.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    public static LyricSearchDialog newInstance(Music music) {
        LyricSearchDialog dialog = new LyricSearchDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lyric_search, null);
        music = (Music) getArguments().getSerializable("music");
        final TextView emptyView = (TextView) view.findViewById(R.id.lrc_search_empty);
        final ListView listView = (ListView) view.findViewById(R.id.lrc_search_list);
        listView.setOnItemClickListener(this);
        // Lower-cased once so that the match in search ignores letter case; String.valueOf turns a
        // null title into the text "null".
        final String title = String.valueOf(music.getTitle()).toLowerCase();
        // The roots are read here on the UI thread; the Runnable only walks their files.
        final ArrayList<String> roots = StorageUtil.getStoragePaths(activity);
        ActionBarHelper.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> found = new ArrayList<>();
                for (String root : roots) {
                    search(new File(root), title, found);
                }
                // Adapter and view changes are made on the UI thread, so the results are handed
                // back here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paths.addAll(found);
                        ArrayList<String> names = new ArrayList<>();
                        for (String path : paths) {
                            names.add(new File(path).getName());
                        }
                        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
                        emptyView.setText(R.string.lrc_search_none);
                        // The empty text shows only when no root held a matching file.
                        emptyView.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Depth-first walk that adds every file ending in .lrc whose lower-cased name contains title,
     * e.g. title "hello" matches "Hello - Live.LRC"; a directory whose listFiles returns null is
     * skipped.
     */
    private static void search(File dir, String title, ArrayList<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // Directories whose names start with a dot are not entered.
            if (file.isDirectory() && !name.startsWith(".")) {
                search(file, title, found);
            } else if (name.endsWith(".lrc") && name.contains(title)) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes paths because the adapter's names were built from paths in the same
        // order.
        LrcUtil.bindLrc(activity, music, paths.get(position));
        MyApplication.instance.notifyLrcChanged();
        dismiss();
    }
}
