/*
 * Robolectric tests for scanning and the stored music data. Small files are written under the
 * emulated external storage, with tags registered on the shadow MediaMetadataRetriever.
 * ScanMusicActivity's scan button is clicked, the worker thread named "scan" is joined and the
 * main looper drained, then the count text and EqualizerPresetManager's tables are checked. Other
 * tests store songs directly to check ScanSettingActivity's folder browser and the order of recent
 * plays.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
public class DataScanTest {

    /**
     * Every test file gets the same few bytes, so only its name, folder and registered tags tell
     * it apart.
     */
    private static File file(String relative) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII"));
        }
        return file;
    }

    /**
     * Tags are keyed by absolute path, so they are found only when the scanner reads that exact
     * path; files not passed through here have none.
     */
    private static File audio(String relative, String title, String artist, String album) throws IOException {
        File file = file(relative);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        return file;
    }

    /** Clicks the scan button and waits until the worker has read every file. */
    private static void startScan(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.scan_music_start).performClick();
        // The worker is found by its name "scan" and joined for up to 10 seconds; if no such
        // thread exists when this looks, nothing waits.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("scan".equals(thread.getName())) {
                thread.join(10000);
            }
        }
    }

    private static Activity scan() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        startScan(activity);
        // Runs the tasks queued on the main looper so the count text is current.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.scan_music_count)).getText().toString();
    }

    private static List<String> describe(List<Music> musics) {
        List<String> list = new ArrayList<String>();
        for (Music m : musics) {
            list.add(m.getTitle() + "/" + m.getArtist() + "/" + m.getAlbum());
        }
        return list;
    }

    @Test
    public void scanFindsSongsInTwoFoldersWithTheirTags() throws Exception {
        audio("Music/a.mp3", "Alpha", "Ann", "First");
        file("Music/b.wav");
        audio("Podcasts/deep/c.m4a", "Gamma", "Carl", "Second");
        Activity activity = scan();
        assertEquals("3 songs found", count(activity));
        EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
        // b.wav has no tags, so its title is the file name without extension and its artist and
        // album show as <unknown>.
        assertEquals("[Alpha/Ann/First, b/<unknown>/<unknown>, Gamma/Carl/Second]",
                describe(manager.getMusicList(MusicSet.getAllMusicSet())).toString());
        // The sets from -6 are named by each path's last folder: Podcasts/deep/c.m4a yields
        // "deep", not "Podcasts".
        List<MusicSet> folders = manager.getMusicSets(-6);
        assertEquals(2, folders.size());
        assertEquals("Music", folders.get(0).getName());
        assertEquals("deep", folders.get(1).getName());
    }

    @Test
    public void folderWithoutAudioAddsNothing() throws Exception {
        file("Documents/notes.txt");
        file("Documents/cover.jpg");
        File broken = file("Documents/broken.mp3");
        // With reading broken.mp3 made to throw and the other two files not audio, nothing is
        // counted or stored.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getAbsolutePath()),
                new IllegalArgumentException("not audio"));
        Activity activity = scan();
        assertEquals("0 songs found", count(activity));
        assertEquals(0, EqualizerPresetManager.getInstance().getMusicCount(-1));
        assertEquals(0, EqualizerPresetManager.getInstance().getMusicCount(-6));
    }

    @Test
    public void secondScanAddsNoDuplicates() throws Exception {
        audio("Music/a.mp3", "Alpha", "Ann", "First");
        audio("Music/b.mp3", "Beta", "Ann", "First");
        scan();
        Activity again = scan();
        // The second scan of the same two files still reports 2 found, while the table keeps 2
        // rows, not 4.
        assertEquals("2 songs found", count(again));
        assertEquals(2, EqualizerPresetManager.getInstance().getMusicCount(-1));
    }

    @Test
    public void stoppedScanKeepsWhatItStored() throws Exception {
        audio("Music/a.mp3", "Alpha", "Ann", "First");
        audio("Music/b.mp3", "Beta", "Ann", "First");
        audio("Music/c.mp3", "Gamma", "Ann", "First");
        ScanMusicActivity activity = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        // startScan joins the worker, so the results left to apply wait on the main looper and run
        // one task at a time below.
        startScan(activity);
        // runs the queued work up to the first stored song only
        while (count(activity).startsWith("0")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Back during a scan opens a confirmation rather than finishing at once; the test confirms
        // it below.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = null;
        // Keeps the last fragment in the manager's list and casts it, taking the confirm dialog to
        // be last; any other fragment there fails the cast.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            confirm = (DialogFragment) fragment;
        }
        confirm.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // After confirming, the two songs still queued are not stored, so both the count and the
        // table hold one.
        assertEquals("1 songs found", count(activity));
        List<Music> stored = EqualizerPresetManager.getInstance().getAllMusics();
        assertEquals(1, stored.size());
        // All three files share artist and album, so this passes whichever song was stored first.
        assertEquals("Ann/First", stored.get(0).getArtist() + "/" + stored.get(0).getAlbum());
    }

    private static Music store(String path) {
        // Stores a song without scanning, with the file name as title and A and B as artist and
        // album, as describe shows; the file itself need not exist, as the /x paths below show.
        Music music = new Music(0, new File(path).getName(), "A", "B", path, 1000);
        EqualizerPresetManager.getInstance().addMusic(music);
        return music;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no recycled view and read as title, then count.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.scan_setting_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.scan_setting_item_count)).getText());
        }
        return rows;
    }

    private static void open(ListView list, int position) {
        // performClick on a fresh row fires only a listener set on the row itself, not the
        // ListView's item click.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void scanSettingBrowsesFoldersAndGoesBackOneLevel() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        store(file("Music/Rock/a.mp3").getPath());
        store(file("Music/Rock/b.mp3").getPath());
        store(file("Music/c.mp3").getPath());
        file("Docs/x.txt");
        file(".hidden/y.txt");
        Activity activity = Robolectric.buildActivity(ScanSettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.scan_setting_path_list);
        TextView dir = (TextView) activity.findViewById(R.id.scan_setting_path_dir);
        // The first level lists each storage root with the songs stored under it, here all three
        // under the one root.
        assertEquals("[" + root.getName() + " 3 songs]", rows(list).toString());
        open(list, 0);
        assertEquals(root.getAbsolutePath(), dir.getText().toString());
        // Inside the root, folders appear by name with their song counts; Docs has none and
        // .hidden is left out.
        assertEquals("[Docs 0 songs, Music 3 songs]", rows(list).toString());
        open(list, 1);
        // Music's own c.mp3 is not a row; only its subfolder Rock, with two songs, is.
        assertEquals("[Rock 2 songs]", rows(list).toString());
        activity.findViewById(R.id.scan_setting_path_back).performClick();
        assertEquals("[Docs 0 songs, Music 3 songs]", rows(list).toString());
        activity.onBackPressed();
        assertEquals("[" + root.getName() + " 3 songs]", rows(list).toString());
        // System back from the root's folders returns to the storage list, labelled /storage,
        // without finishing.
        assertEquals("/storage", dir.getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.scan_setting_path_start).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void recentPlayIsNewestFirstAndDropsARemovedSong() {
        EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
        Music a = store("/x/a.mp3");
        Music b = store("/x/b.mp3");
        store("/x/c.mp3");
        // Recorded at 1000 and 2000, b is newer and listed first, while c, never recorded, is
        // absent.
        manager.updateRecentRecord(a.getId(), 1000L, -1);
        manager.updateRecentRecord(b.getId(), 2000L, -1);
        MusicSet recent = new MusicSet(-2);
        assertEquals("[b.mp3/A/B, a.mp3/A/B]", describe(manager.getMusicList(recent)).toString());
        // Recording b with 0 takes it out, leaving a count of 1 for -2.
        manager.updateRecentRecord(b.getId(), 0L, -1);
        assertEquals(1, manager.getMusicCount(-2));
    }
}
