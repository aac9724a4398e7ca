/*
 * Robolectric tests that drive playback through the app's screens and its play service: the mini
 * control bar, the full player screen, the queue and current-list dialogs, lyric display and
 * search, the desktop lyric service, LRC parsing and random play mode. setUp stores three songs
 * (Alpha, Beta, Gamma) and gives each path fake media info, so the shadow media player can prepare
 * them. play() starts the service with the local song set. run() then hands every pending
 * started-service intent to one shared service instance and idles. Each user action is followed by
 * run(), since service commands are not delivered otherwise. The other helpers find views and
 * dialogs, and lyric() reads back the text the lyric view draws.
 */
package com.prisario.music;

import static com.prisario.music.BackgroundWork.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicListFragment;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.CurrentListDialog;
import com.prisario.music.dialog.LyricSearchDialog;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.util.MusicSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h1200dp")
public class PlaybackTest {
    /**
     * Songs and lyric files share this folder, so a lyric file named after a song's base name sits
     * beside that song's path.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Music");
    private EqualizerPresetManager db;
    private MusicPlayer player;
    /**
     * Created on the first run() and kept for the rest of the test, so every command reaches the
     * same service object.
     */
    private ServiceController<MusicPlayService> service;
    /**
     * Stored in this order, so the local set holds them at indexes 0, 1 and 2; the queue and
     * random-mode checks rely on those positions.
     */
    private Music alpha, beta, gamma;

    @Before
    public void setUp() {
        // commit() writes synchronously, so the flag is stored before any activity in the test
        // reads preferences.
        app().getSharedPreferences("main", 0).edit().putBoolean("guide_shown", true).commit();
        // Created up front because the lyric tests write files straight into this folder.
        dir.mkdirs();
        db = EqualizerPresetManager.getInstance();
        // The application's shared play queue; tests assert on it directly after the service has
        // handled each command.
        player = MyApplication.instance.getPlayQueue();
        alpha = song("Alpha", "Ann");
        beta = song("Beta", "Bob");
        gamma = song("Gamma", "Cid");
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Plays the whole local set starting at the given song, then delivers the start intent through
     * run().
     */
    private void play(Music from) throws Exception {
        MusicPlayService.play(app(), MusicSetProvider.getLocalMusicSet(app()), from);
        run();
    }

    private Music song(String title, String artist) {
        // The file name is the lower-cased title, e.g. "Alpha" gives Music/alpha.mp3; the lyric
        // test's alpha.lrc matches that base name.
        String path = new File(dir, title.toLowerCase() + ".mp3").getPath();
        // The 60000 ms duration is what the player screen shows as 01:00.
        Music music = new Music(0, title, artist, "Album", path, 60000);
        db.addMusic(music);
        // Registers a 60000 ms duration and zero preparation delay for this path, so preparing it
        // succeeds at once under the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Returns the store's last entry rather than the object built above, so later equality
        // checks compare against what the store holds.
        return db.getAllMusics().get(db.getAllMusics().size() - 1);
    }

    /** Runs the started service's commands as the system would, then what they post. */
    private void run() throws Exception {
        service = service != null ? service : Robolectric.buildService(MusicPlayService.class).create();
        // Pops started-service intents one at a time until none are left; an intent started while
        // an earlier one is handled is still picked up, because the condition is checked again on
        // each pass.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 0);
        }
        idle();
    }

    private void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        run();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the shown dialog of that type, at the top level or a child of one. */
    private View dialog(FragmentActivity activity, Class<?> type) {
        // Breadth-first search: child fragments are appended to the list being walked, so nested
        // managers are searched level by level; if nothing matches, it fails with the wanted type.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i).getView();
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type);
    }

    private MusicPlayActivity playScreen(Music from) throws Exception {
        // Playback is started before the activity opens, and run() is called again afterwards to
        // handle whatever the activity sent to the service on setup.
        play(from);
        MusicPlayActivity activity = Robolectric.setupActivity(MusicPlayActivity.class);
        run();
        return activity;
    }

    /** The lyric texts drawn by the LrcView of the current page; the highlighted one first. */
    private List<String> lyric(MusicPlayActivity activity) {
        RecyclerView pager = activity.findViewById(R.id.recycler_viewpager);
        // Only the pager page at the queue's current index is read, so the result follows
        // whichever song is current.
        View view = pager.findViewHolderForAdapterPosition(player.getCurrentIndex()).itemView.findViewById(R.id.music_play_lrc);
        // Needs the legacy graphics mode set on the class, because the canvas shadow is cast to
        // ShadowLegacyCanvas to read back drawn text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            boolean current = shadow.getDrawnTextEvent(i).paint.getColor() == MyApplication.instance.skin.themeColor;
            // The other lines take the skin's secondary text colour, as the player lies on the skin.
            assertTrue(current || shadow.getDrawnTextEvent(i).paint.getColor() == MyApplication.instance.skin.getSecondaryTextColor());
            // The highlighted line goes to the front and the others are appended in draw order;
            // e.g. drawing first, second, third with second highlighted gives [second, first,
            // third].
            texts.add(current ? 0 : texts.size(), shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void tappedSongShowsInMiniBarAndControlsAct() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment songs = MusicListFragment.newInstance(MusicSetProvider.getLocalMusicSet(main));
        main.showFragment(songs);
        // run() here delivers anything the fragment's setup sent to the service, before the tap.
        run();
        ((RecyclerView) songs.getView().findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        // Row 1 of the song list is expected to be Beta, the second stored song; tapping it makes
        // Beta current and playing.
        run();
        View bar = main.findViewById(R.id.main_control_container);
        assertEquals("Beta", text(bar, R.id.main_music_title));
        assertEquals("Bob", text(bar, R.id.main_music_artist));
        assertTrue(bar.findViewById(R.id.main_play_pause).isSelected());

        click(bar, R.id.main_play_pause);
        assertFalse(player.isPlaying());
        assertFalse(bar.findViewById(R.id.main_play_pause).isSelected());
        // Next after Beta is Gamma, and next also resumes playback after the pause above.
        click(bar, R.id.main_next);
        assertEquals("Gamma", text(bar, R.id.main_music_title));
        assertTrue(player.isPlaying());

        bar.findViewById(R.id.main_album_layout).performClick();
        // The main looper is advanced 2 seconds before the started activity is checked, so a
        // delayed launch is still seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerScreenChangesModeKeepsFavouriteAndSeeks() throws Exception {
        MusicPlayActivity activity = playScreen(alpha);
        View root = activity.getWindow().getDecorView();
        assertEquals("Alpha", text(root, R.id.music_play_title));
        // 60000 ms formatted as minutes and seconds.
        assertEquals("01:00", text(root, R.id.music_play_total_time));

        ImageView mode = root.findViewById(R.id.music_play_control_model);
        click(root, R.id.music_play_control_model);
        assertEquals(PlayMode.RANDOM, player.getPlayMode());
        assertEquals(R.drawable.ic_mode_random, shadowOf(mode.getDrawable()).getCreatedFromResId());
        // Two more clicks change the mode again; the final check expects previous from Alpha to
        // reach Gamma.
        click(root, R.id.music_play_control_model);
        click(root, R.id.music_play_control_model);

        click(root, R.id.music_play_control_favourite);
        assertTrue(db.isFavourite(alpha.getId()));
        assertTrue(root.findViewById(R.id.music_play_control_favourite).isSelected());

        View seekBar = root.findViewById(R.id.music_play_progress);
        // The expected 3000 ms is one twentieth of the 60000 ms duration, which is an Android seek
        // bar's default key step when its max equals the duration.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        run();
        assertEquals(3000, player.getProgress());
        assertEquals("00:03", text(root, R.id.music_play_curr_time));

        click(root, R.id.music_play_control_previous);
        // Previous from Alpha, at index 0, lands on Gamma, the last of the three songs.
        assertEquals(gamma, player.getCurrentMusic());
        assertEquals("Gamma", text(root, R.id.music_play_title));
    }

    @Test
    public void queueMarksCurrentRemovesClearsSavesAndPlaysTappedRow() throws Exception {
        MusicPlayActivity activity = playScreen(beta);
        View root = activity.getWindow().getDecorView();
        click(root, R.id.music_play_extra);
        assertEquals(View.VISIBLE, root.findViewById(R.id.music_play_extra_layout).getVisibility());
        assertFalse(root.findViewById(R.id.music_play_title).isShown());
        // Beta is the second of three queued songs, hence "(2/3)".
        assertEquals(activity.getString(R.string.now_playing) + "(2/3)", text(root, R.id.music_play_now_playing));
        RecyclerView queue = root.findViewById(R.id.recyclerview);
        // Only the row of the current song, Beta at position 1, shows the playing marker.
        assertEquals(View.VISIBLE, queue.getChildAt(1).findViewById(R.id.music_item_state).getVisibility());
        assertEquals(View.INVISIBLE, queue.getChildAt(0).findViewById(R.id.music_item_state).getVisibility());

        click(root, R.id.music_play_save);
        View edit = dialog(activity, PlaylistEditDialog.class);
        ((EditText) edit.findViewById(R.id.new_playlist_edittext)).setText("Saved");
        click(edit, R.id.dialog_button_ok);
        // The newest set is the last one listed, and it must hold the whole queue in queue order.
        MusicSet saved = db.getMusicSets(false).get(db.getMusicSets(false).size() - 1);
        assertEquals("Saved", saved.getName());
        assertEquals(Arrays.asList(alpha, beta, gamma), db.getMusicList(saved));

        // The menu button on row 2 removes Gamma from the queue, which shortens the count to
        // "(2/2)" while Beta stays current.
        click(queue.getChildAt(2), R.id.music_item_menu);
        assertEquals(Arrays.asList(alpha, beta), player.getMusicList());
        assertEquals(activity.getString(R.string.now_playing) + "(2/2)", text(root, R.id.music_play_now_playing));
        queue.getChildAt(0).performClick();
        run();
        assertEquals(alpha, player.getCurrentMusic());

        CurrentListDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        run();
        View list = dialog(activity, CurrentListDialog.class);
        // The title joins the loop mode's label and the queue size, here 2.
        assertEquals(activity.getString(R.string.mode_loop) + " " + activity.getString(R.string.music_queue, 2), text(list, R.id.current_list_title));
        ListView rows = list.findViewById(R.id.current_list_listview);
        // Row 0 is Alpha, the current song at this point, so its title takes the skin's theme
        // colour.
        assertEquals(MyApplication.instance.skin.themeColor, ((TextView) rows.getChildAt(0).findViewById(R.id.current_list_music_title)).getCurrentTextColor());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        run();
        assertEquals(beta, player.getCurrentMusic());

        // The delete button only opens a confirmation; the queue keeps both songs until OK is
        // pressed.
        click(list, R.id.current_list_delete);
        assertEquals(2, player.getMusicList().size());
        View confirm = dialog(activity, ConfirmDialogFragment.class);
        click(confirm, R.id.dialog_button_ok);
        assertTrue(player.getMusicList().isEmpty());
        assertFalse(player.isPlaying());
    }

    @Test
    public void queueDragMovesTheRowAsFarAsTheFingerGoes() throws Exception {
        MusicPlayActivity activity = playScreen(beta);
        View root = activity.getWindow().getDecorView();
        click(root, R.id.music_play_extra);
        RecyclerView queue = root.findViewById(R.id.recyclerview);
        // x is half the first row's height; it serves as the touch column and as the vertical step
        // unit.
        float x = queue.getChildAt(0).getHeight() / 2f;
        // Down on the first row's album image (the drag handle), then the finger moves down past two rows.
        for (int i = 0; i < 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // With row height h = 2x, y stays at x for the down event and the first move, then
            // grows by 0.9x per event up to x + 5 × 0.9x = 5.5x for the last move and the up
            // event. The finger thus goes from the middle of row 0 to three quarters into row 2.
            queue.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x + Math.max(0, Math.min(i, 6) - 1) * 0.9f * x, 0));
            run();
        }
        // Advancing the main looper lets the drop finish before the queue order is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        run();
        // Alpha, dragged from row 0 to row 2, ends last; Beta stays current but is now at index 0,
        // hence "(1/3)".
        assertEquals(Arrays.asList(beta, gamma, alpha), player.getMusicList());
        assertEquals(beta, player.getCurrentMusic());
        assertEquals(activity.getString(R.string.now_playing) + "(1/3)", text(root, R.id.music_play_now_playing));
        activity.onBackPressed();
        run();
        RecyclerView pager = root.findViewById(R.id.recycler_viewpager);
        // After leaving the queue panel, the pager shows page 0, Beta's new position.
        assertEquals(0, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void lyricsBesideTheSongShowWithCurrentLineHighlightedAndSearchBindsOne() throws Exception {
        write(new File(dir, "alpha.lrc"), "[ti:Alpha]\n[00:00.50]first line\n[00:02.00]second line\n[00:30.00]third line\n");
        new File(dir, "lyrics").mkdirs();
        // Beta's lyric lies in a subfolder under a different name, so it is not found beside the
        // song; only the lyric search finds it.
        write(new File(dir, "lyrics/Beta (live).lrc"), "[00:01.00]beta sings\n");
        MusicSettings.getInstance().setLandscape(true);
        MusicPlayActivity activity = playScreen(alpha);
        // After about 3 seconds of play, the line tagged 00:02.00 is current, since 3000 ms lies
        // between its 2000 ms and the next tag's 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("second line", "first line", "third line"), lyric(activity));

        click(activity.getWindow().getDecorView(), R.id.music_play_control_next);
        // Beta has no lyric beside it, so the page draws only the empty-lyric message.
        assertEquals(Arrays.asList(activity.getString(R.string.lrc_empty)), lyric(activity));
        MusicSettings.getInstance().setDeskLrcShown(true);
        // The desktop lyric service is started directly; at first it shows an empty line, as Beta
        // has no lyric bound yet.
        Robolectric.buildService(DeskLrcService.class).create().startCommand(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", deskLine());
        View page = activity.findViewById(R.id.recycler_viewpager);
        // The pager can hold several pages with a search button each, so only the one currently
        // shown is clicked.
        for (View v : page.getTouchables()) {
            if (v.getId() == R.id.play_lrc_search && v.isShown()) {
                v.performClick();
            }
        }
        run();
        View search = dialog(activity, LyricSearchDialog.class);
        ListView found = search.findViewById(R.id.lrc_search_list);
        assertEquals(1, found.getCount());
        // Picking the single result binds that file to Beta; the page and the desktop line then
        // show its only line, tagged at 1 s, once playback passes it.
        found.performItemClick(null, 0, 0);
        run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("beta sings"), lyric(activity));
        assertEquals("beta sings", deskLine());
    }

    /** The text of the desktop lyric's floating line. */
    private String deskLine() {
        // The desktop lyric line is taken to be the last view added to the window manager.
        List<View> views = ((ShadowWindowManagerImpl) shadowOf((WindowManager) app().getSystemService(Context.WINDOW_SERVICE))).getViews();
        return ((TextView) views.get(views.size() - 1)).getText().toString();
    }

    @Test
    public void deskLyricToggleShowsTheCurrentLineAndHides() throws Exception {
        write(new File(dir, "alpha.lrc"), "[00:01.00]desk line\n");
        play(alpha);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View toggle = main.findViewById(R.id.main_menu_container).findViewById(R.id.menu_desk_lrc_image);
        toggle.performClick();
        ServiceController<DeskLrcService> desk = Robolectric.buildService(DeskLrcService.class).create();
        // The toggle's intent is delivered by hand to a DeskLrcService controller, because run()
        // would hand every started intent to the play service.
        desk.withIntent(shadowOf(main).getNextStartedService()).startCommand(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("desk line", deskLine());
        // A freshly created MainActivity also shows the toggle as selected, so the on state
        // outlasts the activity that set it.
        assertTrue(Robolectric.setupActivity(MainActivity.class).findViewById(R.id.menu_desk_lrc_image).isSelected());

        toggle.performClick();
        desk.withIntent(shadowOf(main).getNextStartedService()).startCommand(0, 0);
        // The second toggle delivers an intent after which the service has stopped itself.
        assertTrue(shadowOf(desk.get()).isStoppedBySelf());
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void lrcParsesEveryTagOfALineInTimeOrder() throws Exception {
        File file = new File(dir, "multi.lrc");
        // Two tags on one line add two entries, and the "ar" tag line and the untagged line add
        // none. That leaves four timed lines: chorus at 1250 ms, verse at 5000, chorus at 10500
        // and end at 60100.
        write(file, "[ar:Someone]\n[00:10.5][00:01.25]chorus\n[01:00.100]end\nno tag\n[00:05]verse\n");
        LrcUtil lrc = LrcUtil.parse(file);
        assertEquals(4, lrc.getLineCount());
        // 1000 ms falls before the first tag at 1250, so no line is current.
        assertEquals(-1, lrc.getLineIndex(1000));
        assertEquals("chorus", lrc.getLine(lrc.getLineIndex(1250)));
        // 9999 ms falls between verse at 5000 and chorus at 10500, so verse is current.
        assertEquals("verse", lrc.getLine(lrc.getLineIndex(9999)));
        assertEquals("chorus", lrc.getLine(lrc.getLineIndex(10500)));
        assertEquals("end", lrc.getLine(lrc.getLineIndex(60100)));
    }

    @Test
    public void randomModeStepsThroughRandomOrderAndRemovingCurrentKeepsPlace() throws Exception {
        play(beta);
        MusicPlayService.sendAction(app(), "opraton_action_change_mode");
        run();
        // A copy of the random order; e.g. with order [2, 1, 0], Beta (index 1) sits at position
        // 1, so next must play index 0.
        List<Integer> order = new ArrayList<>(player.getRandomIndexes());
        int at = order.indexOf(1);
        MusicPlayService.sendAction(app(), "music_action_next");
        run();
        assertEquals((int) order.get((at + 1) % 3), player.getCurrentIndex());
        MusicPlayService.sendAction(app(), "music_action_previous");
        run();
        assertEquals(beta, player.getCurrentMusic());

        // Removing the current song moves on to Gamma and keeps playing. The random order shrinks
        // to two entries, and index 1 stays in it because it now refers to Gamma.
        MusicPlayService.removeMusic(app(), beta);
        run();
        assertEquals(gamma, player.getCurrentMusic());
        assertTrue(player.isPlaying());
        assertNotEquals(-1, player.getRandomIndexes().indexOf(1));
        assertEquals(2, player.getRandomIndexes().size());
    }
}
