/*
 * Scans storage for audio files in two passes on one background thread: first collecting every
 * matching file under each root, then reading tags file by file. Each song read is posted to the
 * main thread, where store saves it through EqualizerPresetManager and advances the progress bar,
 * and a last post runs finishScan. The volatile stopped flag, set by stopScan or onDestroy, is
 * checked in both passes and in store, so songs still queued at a stop are dropped. The scanning
 * flag, used only on the main thread, blocks a second scan and makes finishScan do its work once.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Walks the storage roots for audio files in a worker thread; each song read is stored on the
 * main thread, so stopping keeps what was stored until then.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lower-case suffixes; names are lower-cased before matching, so "SONG.MP3" is found.
     */
    private static final String[] AUDIO = {".mp3", ".wav", ".m4a", ".aac", ".flac", ".ogg", ".amr", ".wma"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private boolean scanning;
    private int found;
    private TextView pathText;
    private TextView countText;
    private TextView startButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_music);
        View title = findViewById(R.id.scan_music_title_layout);
        title.setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        setActionBarHeight(title);
        pathText = (TextView) findViewById(R.id.scan_music_path);
        countText = (TextView) findViewById(R.id.scan_music_count);
        progressBar = (ProgressBar) findViewById(R.id.scan_music_progress);
        startButton = (TextView) findViewById(R.id.scan_music_start);
        startButton.setOnClickListener(this);
        findViewById(R.id.scan_music_back).setOnClickListener(this);
        findViewById(R.id.scan_music_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_music_back) {
            onBackPressed();
        } else if (view.getId() == R.id.scan_music_start) {
            startScan();
        } else if (view.getId() == R.id.scan_music_setting) {
            startActivityForResult(new Intent(this, ScanSettingActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startScan();
        }
    }

    @Override
    public void onBackPressed() {
        if (scanning) {
            // Leaving mid-scan first asks for confirmation instead of closing.
            ConfirmDialogFragment.newInstance(2).show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the scan thread stop at its next check instead of running on after the screen is
        // gone.
        stopped = true;
        super.onDestroy();
    }

    private void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        stopped = false;
        found = 0;
        countText.setText(getString(R.string.scan_found, 0));
        progressBar.setProgress(0);
        startButton.setEnabled(false);
        ArrayList<String> roots = StorageUtil.getStoragePaths(getApplicationContext());
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<File>();
            for (String root : roots) {
                collect(new File(root), files);
            }
            // The maximum is known only once every file is collected, and this post runs before
            // any store post.
            handler.post(() -> progressBar.setMax(files.size()));
            for (File file : files) {
                if (stopped) {
                    break;
                }
                Music music = readTags(file);
                // One post per file, readable or not, so after a full scan the bar's progress
                // equals its maximum.
                handler.post(() -> store(music));
            }
            // Posted after all store posts, so the handler runs it last; if stopScan already ran,
            // scanning is false and it does nothing.
            handler.post(this::finishScan);
        }, "scan").start();
    }

    /** Stops the scan; what is stored stays. */
    public void stopScan() {
        stopped = true;
        // finishScan runs now; the worker's own later post then finds scanning false and does
        // nothing.
        finishScan();
        finish();
    }

    private void store(Music music) {
        // Posts queued before a stop still arrive; this drops them so nothing more is saved.
        if (stopped) {
            return;
        }
        // Unreadable files still advance the bar but not the count: of 10 files with 2 unreadable,
        // the bar reaches 10 and the count 8.
        progressBar.incrementProgressBy(1);
        pathText.setText(music == null ? "" : music.getPath());
        if (music != null) {
            EqualizerPresetManager.getInstance().addMusic(music);
            countText.setText(getString(R.string.scan_found, ++found));
        }
    }

    private void finishScan() {
        if (scanning) {
            scanning = false;
            startButton.setEnabled(true);
            pathText.setText("");
            MusicPlayService.notifyDataChanged(this);
        }
    }

    private void collect(File dir, ArrayList<File> files) {
        File[] list = dir.listFiles();
        // listFiles gives null for an unreadable path; a stop also ends the walk at each folder
        // entered.
        if (list == null || stopped) {
            return;
        }
        for (File file : list) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory() && !name.startsWith(".")) {
                collect(file, files);
            } else if (file.isFile()) {
                for (String ext : AUDIO) {
                    if (name.endsWith(ext)) {
                        files.add(file);
                        break;
                    }
                }
            }
        }
    }

    /** The song with its tags, the file name for a missing title; null when the file can't be read. */
    private static Music readTags(File file) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getAbsolutePath());
            String name = file.getName();
            // The title falls back to the file name without its extension, "Song.mp3" giving
            // "Song"; a dot is always there since only files with an audio suffix reach here.
            Music music = new Music(0, tag(retriever, MediaMetadataRetriever.METADATA_KEY_TITLE, name.substring(0, name.lastIndexOf('.'))),
                    tag(retriever, MediaMetadataRetriever.METADATA_KEY_ARTIST, "<unknown>"),
                    tag(retriever, MediaMetadataRetriever.METADATA_KEY_ALBUM, "<unknown>"), file.getAbsolutePath(),
                    number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION));
            music.setGenre(tag(retriever, MediaMetadataRetriever.METADATA_KEY_GENRE, "<unknown>"));
            music.setYear(number(retriever, MediaMetadataRetriever.METADATA_KEY_YEAR));
            music.setDate(System.currentTimeMillis());
            return music;
        } catch (Exception e) {
            return null;
        }
    }

    private static String tag(MediaMetadataRetriever retriever, int key, String fallback) {
        String value = retriever.extractMetadata(key);
        // Blank and missing tags both give the fallback; real values are trimmed.
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** The leading digits of a tag ("2004-05" gives 2004), else 0. */
    private static int number(MediaMetadataRetriever retriever, int key) {
        // Keeps up to nine leading digits, which always fit an int; with no leading digit the
        // string is empty and the result is 0.
        String digits = tag(retriever, key, "").replaceAll("^(\\d{0,9}).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
