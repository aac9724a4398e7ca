/*
 * Checks the library screens of the main activity on a tall screen, so that every list row is laid
 * out and can be read as a child view. setUp stores three songs in two folders (a and b), with two
 * artists and three albums, in the EqualizerPresetManager database, and registers each path with
 * ShadowMediaPlayer so that playback can start. Tests launch MainActivity, push fragments, and run
 * any queued MusicPlayService intents through one service instance. BackgroundWork.idle is called
 * after each action so that the results of loaders and services show up in the views.
 */
package com.prisario.music;

import static java.util.Arrays.asList;
import static com.prisario.music.BackgroundWork.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.activity.fragment.ArtistFragment;
import com.prisario.music.activity.fragment.MusicListFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.player.PlayMode;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LibraryScreensTest {
    private EqualizerPresetManager db;
    private MainActivity activity;
    private Music alpha, beta, gamma;
    private String suffix;

    @Before
    public void setUp() {
        // The flag is written with commit before any screen starts, so it is already in place when
        // MainActivity reads its preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", 0).edit().putBoolean("guide_shown", true).commit();
        db = EqualizerPresetManager.getInstance();
        alpha = song("Alpha", "Ann", "First", "/sdcard/Music/a/alpha.mp3");
        beta = song("Beta", "Bob", "Second", "/sdcard/Music/a/beta.mp3");
        gamma = song("Gamma", "Ann", "Third", "/sdcard/Music/b/gamma.mp3");
        // Count labels show a number followed by this suffix, for example "2" + suffix.
        suffix = " " + RuntimeEnvironment.getApplication().getString(R.string.des_all_music);
    }

    private Music song(String title, String artist, String album, String path) {
        // Each song is one minute long. ShadowMediaPlayer needs the same duration registered for
        // the path, or preparing the player for that file fails.
        Music music = new Music(0, title, artist, album, path, 60000);
        music.setGenre("Pop");
        db.addMusic(music);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return music;
    }

    private void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    private void runService() throws Exception {
        // A single created service takes every queued start intent in order. Running them this way
        // lets play requests reach the shared play queue.
        ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 0);
        }
        idle();
    }

    private Fragment fragment(int index) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // A negative index counts from the end, so -1 is the fragment shown last.
        return fragments.get(index < 0 ? fragments.size() + index : index);
    }

    private Fragment show(Fragment fragment) throws Exception {
        activity.showFragment(fragment);
        idle();
        return fragment;
    }

    private void click(Fragment fragment, int id) throws Exception {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    /**
     * Only rows that contain the given view id are collected, so header or section rows without
     * that id are skipped. The index of an item therefore does not match the adapter position.
     */
    private List<View> rows(Fragment fragment, int id) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list(fragment).getChildCount(); i++) {
            // Only children that are laid out are visited. The tall screen qualifier keeps every
            // row on screen.
            View view = list(fragment).getChildAt(i).findViewById(id);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    private List<String> texts(Fragment fragment, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : rows(fragment, id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private List<String> titles(Fragment fragment) {
        return texts(fragment, R.id.music_item_title);
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Moves a row the way a drag does: through the ItemTouchHelper's callback. */
    private void drag(Fragment fragment, int from, int to) throws Exception {
        // The helper is expected to be the list's first item decoration. Its callback is read by
        // reflection and asked to move the row between the two adapter positions, which is the
        // step a finger drag triggers.
        RecyclerView view = list(fragment);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(view.getItemDecorationAt(0))).onMove(view,
                view.findViewHolderForAdapterPosition(from), view.findViewHolderForAdapterPosition(to));
        idle();
    }

    @Test
    public void mainScreenShowsCountsPlaysAllAndKeepsDraggedPlaylistOrder() throws Exception {
        db.createPlaylist("Road");
        db.createPlaylist("Work");
        start();
        Fragment main = fragment(0);
        // Counts for the fixture: 3 songs, 2 artists (Ann and Bob), 3 albums, 2 folders (a and b),
        // and 1 genre (Pop).
        assertEquals(asList("3", "2", "3", "2", "1"), asList(text(main, R.id.main_local_count),
                text(main, R.id.main_artist_count), text(main, R.id.main_album_count),
                text(main, R.id.main_folder_count), text(main, R.id.main_genre_count)));
        String favourites = MusicSetProvider.getTitle(1);
        // The favourites set always comes first, followed by the created playlists in the order
        // they were created.
        assertEquals(asList(favourites, "Road", "Work"), titles(main));

        click(main, R.id.main_local_play);
        runService();
        assertEquals(3, MyApplication.instance.getPlayQueue().getMusicList().size());
        assertTrue(MyApplication.instance.getPlayQueue().isPlaying());

        // Adapter positions 3 and 2 hold Work and Road, as the order asserted after the restart
        // shows. Moving the row from 3 to 2 swaps them.
        drag(main, 3, 2);
        activity.finish();
        start();
        // The new order still holds after the screen is finished and launched again, so the move
        // was stored.
        assertEquals(asList(favourites, "Work", "Road"), titles(fragment(0)));
    }

    @Test
    public void songListMarksThePlayingSongAndEmptyPlaylistOffersAddSongs() throws Exception {
        start();
        MusicSet local = MusicSetProvider.getLocalMusicSet(activity);
        MusicPlayService.play(activity, local, beta);
        runService();
        Fragment songs = show(MusicListFragment.newInstance(local));
        assertEquals(asList("Alpha", "Beta", "Gamma"), titles(songs));
        List<View> marks = rows(songs, R.id.music_item_state);
        // Only the row of the song that is playing (Beta) shows the state mark.
        assertEquals(asList(View.GONE, View.VISIBLE, View.GONE), asList(marks.get(0).getVisibility(),
                marks.get(1).getVisibility(), marks.get(2).getVisibility()));

        list(songs).getChildAt(2).performClick();
        runService();
        assertEquals(gamma, MyApplication.instance.getPlayQueue().getCurrentMusic());
        // After the tap on Gamma, the mark moves from row 1 to row 2.
        assertEquals(View.VISIBLE, rows(songs, R.id.music_item_state).get(2).getVisibility());
        assertEquals(View.GONE, rows(songs, R.id.music_item_state).get(1).getVisibility());

        Fragment empty = show(MusicListFragment.newInstance(db.createPlaylist("Empty")));
        assertTrue(empty.getView().findViewById(R.id.layout_list_empty).isShown());
        click(empty, R.id.empty_button);
        // The empty button on an empty playlist pushes the add-songs screen on top.
        assertTrue(fragment(-1) instanceof AddToListFragment);
    }

    @Test
    public void songsListKnowsTheQueuePlayedFromSearchAndShufflesIt() throws Exception {
        start();
        click(fragment(0), R.id.main_search);
        // Row 1 of the search list is Beta when the search is empty, and tapping it starts
        // playback from that list.
        list(fragment(-1)).getChildAt(1).performClick();
        runService();
        click(fragment(0), R.id.main_local_banner);
        Fragment songs = fragment(-1);
        // The local songs screen still marks Beta, even though playback started from search.
        assertEquals(View.VISIBLE, rows(songs, R.id.music_item_state).get(1).getVisibility());
        click(songs, R.id.music_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_shuffle_all).performClick();
        runService();
        assertEquals(PlayMode.RANDOM, MyApplication.instance.getPlayQueue().getPlayMode());
    }

    @Test
    public void setsShowAsListOrGridAndArtistOpensItsPage() throws Exception {
        song("Delta", "Bob", "First", "/sdcard/Music/b/delta.mp3");
        // The layout stored for -8 before launch is what makes the genre screen below a grid,
        // while the album screen stays a list.
        MusicSettings.getInstance().setLayoutType(-8, 1);
        start();
        click(fragment(0), R.id.main_album_banner);
        // Delta joins the existing album First, so there are still three album rows.
        assertEquals(asList("First", "Second", "Third"), titles(fragment(-1)));
        assertTrue(!(list(fragment(-1)).getLayoutManager() instanceof GridLayoutManager));

        click(fragment(0), R.id.main_genre_banner);
        assertTrue(list(fragment(-1)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(asList("Pop"), titles(fragment(-1)));

        click(fragment(0), R.id.main_artist_banner);
        assertEquals(asList("Ann", "Bob"), titles(fragment(-1)));
        list(fragment(-1)).getChildAt(0).performClick();
        idle();
        assertTrue(fragment(-1) instanceof ArtistFragment);
        List<Fragment> tabs = fragment(-1).getChildFragmentManager().getFragments();
        // The artist page holds child fragments. The first shows Ann's songs and the second her
        // albums, and tapping album First opens a list with only Alpha.
        assertEquals(asList("Alpha", "Gamma"), titles(tabs.get(0)));
        assertEquals(asList("First", "Third"), titles(tabs.get(1)));
        list(tabs.get(1)).getChildAt(0).performClick();
        idle();
        assertEquals(asList("Alpha"), titles(fragment(-1)));
    }

    @Test
    public void foldersShowTheirSongCounts() throws Exception {
        start();
        click(fragment(0), R.id.main_folder_banner);
        assertEquals(asList("a", "b"), titles(fragment(-1)));
        // Folder a holds two songs and folder b holds one.
        assertEquals(asList("2" + suffix, "1" + suffix), texts(fragment(-1), R.id.music_item_artist));
    }

    @Test
    public void searchFiltersByTitleOrArtistAndClears() throws Exception {
        start();
        click(fragment(0), R.id.main_search);
        Fragment search = fragment(-1);
        EditText edit = search.getView().findViewById(R.id.main_search_edittext);
        // Upper case "ANN" still matches Ann's two songs, so artist matching ignores case.
        edit.setText("ANN");
        idle();
        assertEquals(asList("Alpha", "Gamma"), titles(search));
        edit.setText("bet");
        idle();
        assertEquals(asList("Beta"), titles(search));
        click(search, R.id.main_search_cancel);
        // Cancel clears the query and shows every song again.
        assertEquals(asList("Alpha", "Beta", "Gamma"), titles(search));
        edit.setText("zzz");
        idle();
        assertTrue(search.getView().findViewById(R.id.layout_list_empty).isShown());
    }

    @Test
    public void playlistsScreenShowsCountsAndKeepsDraggedOrder() throws Exception {
        // Alpha is added to set 1, which the assertion below shows as the favourite count. Beta
        // gets one recent-play record.
        db.addMusicToPlaylist(alpha.getId(), 1);
        db.updateRecentRecord(beta.getId(), 1000, 1);
        db.createPlaylist("Road");
        db.createPlaylist("Work");
        start();
        click(fragment(0), R.id.main_list_banner);
        Fragment playlists = fragment(-1);
        // Recently played has 1 song (Beta), recently added has all 3, and favourites has 1
        // (Alpha).
        assertEquals(asList("1" + suffix, "3" + suffix, "1" + suffix), asList(text(playlists, R.id.list_recent_play_artist),
                text(playlists, R.id.list_recent_add_artist), text(playlists, R.id.list_favourite_artist)));
        assertEquals(asList("Road", "Work"), titles(playlists));

        // Moving the row from position 2 to 1 puts Work ahead of Road, which the database then
        // returns first.
        drag(playlists, 2, 1);
        assertEquals("Work", db.getMusicSets(false).get(0).getName());
    }

    @Test
    public void playlistsScreenCountsASongPlayedWhileItIsOpen() throws Exception {
        start();
        click(fragment(0), R.id.main_list_banner);
        Fragment playlists = fragment(-1);
        assertEquals("0" + suffix, text(playlists, R.id.list_recent_play_artist));
        MusicPlayService.play(activity, MusicSetProvider.getLocalMusicSet(activity), beta);
        runService();
        // The count goes from 0 to 1 while the screen is open, without reopening it.
        assertEquals("1" + suffix, text(playlists, R.id.list_recent_play_artist));
    }

    @Test
    public void addSongsSavesPickedOrSelectAllAndNothingPickedChangesNothing() throws Exception {
        MusicSet road = db.createPlaylist("Road");
        db.addMusicToPlaylist(alpha.getId(), road.getId());
        start();
        Fragment add = show(AddToListFragment.newInstance(road));
        list(add).getChildAt(1).performClick();
        // The second tap on the same row clears the pick, so saving adds nothing and the playlist
        // keeps only Alpha.
        list(add).getChildAt(1).performClick();
        save(add);
        assertEquals(asList(alpha), db.getMusicList(road));

        add = show(AddToListFragment.newInstance(road));
        List<View> checks = rows(add, R.id.music_item_menu);
        list(add).getChildAt(0).performClick();
        list(add).getChildAt(1).performClick();
        // Picks show as a selected state on each row's menu view. Two taps select exactly two
        // rows.
        assertTrue(checks.get(0).isSelected() && checks.get(1).isSelected() && !checks.get(2).isSelected());
        click(add, R.id.main_info_selectall);
        assertTrue(add.getView().findViewById(R.id.main_info_selectall).isSelected());
        save(add);
        // Select all saves all three songs, and Alpha, which was already there, is not listed
        // twice.
        assertEquals(asList(alpha, beta, gamma), db.getMusicList(road));
    }

    private void save(Fragment add) throws Exception {
        click(add, R.id.main_info_save);
        // Saving finishes in the background. This runs idle at most 100 times and stops once the
        // fragment has left the manager.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().getFragments().contains(add); i++) {
            idle();
        }
    }
}
