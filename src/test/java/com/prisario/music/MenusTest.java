/*
 * Covers the per-row menus for songs, albums and playlists, their dialogs, the sort and view-as
 * popups, and batch edit, on a tall screen so that every row is laid out. setUp writes three
 * one-byte files in folders c, b and a, with distinct artists, albums, dates and years, adds them
 * to the database, makes the playlists Mix (holding Alpha) and Other, and launches MainActivity.
 * Menus and dialogs are shown as fragments, so top() finds them, and popups are reached through
 * the shadow application. Effects are checked through the database, the play queue, started
 * intents, toasts and the files on disk.
 */
package com.prisario.music;

import static java.util.Arrays.asList;
import static com.prisario.music.BackgroundWork.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicListFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.activity.fragment.SetListFragment;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/** Song and set menus, their dialogs, the sort and view popups and batch edit, opened from the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MenusTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final EqualizerPresetManager db = EqualizerPresetManager.getInstance();
    private MainActivity main;
    private Music alpha, beta, gamma;
    private MusicSet mix, other;

    @Before
    public void setUp() throws Exception {
        app.getSharedPreferences("main", 0).edit().putBoolean("guide_shown", true).commit();
        alpha = song("Alpha", "Cid", "Xen", "c", 2);
        beta = song("Beta", "Ann", "Zed", "b", 3);
        gamma = song("Gamma", "Bob", "Yon", "a", 1);
        mix = db.createPlaylist("Mix");
        other = db.createPlaylist("Other");
        db.addMusicToPlaylist(alpha.getId(), mix.getId());
        main = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    private Music song(String title, String artist, String album, String folder, int date) throws Exception {
        // Real files are written so that deleting a file can be checked on disk, and one test
        // deletes a file first to force a failure.
        File file = new File(app.getFilesDir(), folder + "/" + title + ".mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        Music music = new Music(0, title, artist, album, file.getPath(), 60000);
        // The year runs opposite to the date: Alpha has date 2 and year 2002, Beta 3 and 2001,
        // Gamma 1 and 2003. This makes the year sort differ from the add-time sort.
        music.setYear(2004 - date);
        music.setDate(date);
        db.addMusic(music);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return music;
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Runs idle up to 100 times, stopping as soon as the condition holds. Callers assert
        // afterwards, so a timeout shows up as a failed assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    private void runService() throws Exception {
        ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class).create();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(i).startCommand(0, 0);
        }
        idle();
    }

    private Fragment show(Fragment fragment) throws Exception {
        main.showFragment(fragment);
        idle();
        return fragment;
    }

    private View top(FragmentActivity owner) {
        List<Fragment> fragments = owner.getSupportFragmentManager().getFragments();
        // Menus and dialogs are fragments shown on top, so the last fragment's view is whatever
        // opened most recently.
        return fragments.get(fragments.size() - 1).getView();
    }

    private void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        idle();
    }

    private void popup(int id) throws Exception {
        click(shadowOf(app).getLatestPopupWindow().getContentView(), id);
    }

    private List<View> rows(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that have a title view count as rows, so section rows are skipped.
            if (list.getChildAt(i).findViewById(R.id.music_item_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> titles(Fragment fragment) {
        return rows(fragment).stream().map(row -> ((TextView) row.findViewById(R.id.music_item_title)).getText().toString())
                .collect(Collectors.toList());
    }

    private void rowMenu(Fragment fragment, String title) throws Exception {
        click(rows(fragment).get(titles(fragment).indexOf(title)), R.id.music_item_menu);
    }

    private List<Integer> entries() {
        // Each grid item view uses its label's string resource id as its view id. That is why the
        // list is compared with R.string ids.
        AdapterView<?> grid = top(main).findViewById(R.id.music_menu_grid);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(grid.getAdapter().getView(i, null, grid).getId());
        }
        return ids;
    }

    private void open(Fragment fragment, String title, int entry) throws Exception {
        rowMenu(fragment, title);
        AdapterView<?> grid = top(main).findViewById(R.id.music_menu_grid);
        // Item views are built through the adapter, because the grid may not lay them out. The
        // position is looked up by string id, so it does not depend on the order of entries.
        int i = entries().indexOf(entry);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idle();
    }

    private void pick(View list, String text) throws Exception {
        ListView view = (ListView) list;
        for (int i = 0; i < view.getCount(); i++) {
            // Items are compared to the text with equals, and every match is clicked.
            if (view.getItemAtPosition(i).equals(text)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
            }
        }
        idle();
    }

    private void name(View dialog, String name) throws Exception {
        ((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText(name);
        click(dialog, R.id.dialog_button_ok);
    }

    private MusicSet playlist(String name) {
        return db.getMusicSets(true).stream().filter(set -> set.getName().equals(name)).findFirst().get();
    }

    private void toast(int text) {
        // Only the latest toast is checked, so each call must directly follow the action that
        // shows it.
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private Intent shared() {
        return shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void songMenu() throws Exception {
        Fragment list = show(MusicListFragment.newInstance(mix));
        rowMenu(list, "Alpha");
        // A song inside a playlist offers remove and not delete file, with exactly these six
        // entries in this order.
        assertEquals(asList(R.string.operation_enqueue, R.string.add_to, R.string.dlg_ringtone, R.string.dlg_manage_artwork,
                R.string.dlg_share_music, R.string.dlg_remove), entries());
        open(list, "Alpha", R.string.operation_enqueue);
        runService();
        assertTrue(MyApplication.instance.getPlayQueue().getMusicList().contains(alpha));
        open(list, "Alpha", R.string.add_to);
        pick(top(main).findViewById(R.id.add_song_list), "Other");
        toast(R.string.set_fav_tips);
        assertEquals(asList(alpha), db.getMusicList(other));
        open(list, "Alpha", R.string.dlg_ringtone);
        toast(R.string.dlg_ringtone_success);
        open(list, "Alpha", R.string.dlg_share_music);
        // Sharing a single song sends its file Uri as the stream extra.
        assertEquals(Uri.fromFile(new File(alpha.getPath())), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        rowMenu(list, "Alpha");
        // The detail entry is a separate view in the menu rather than a grid item.
        click(top(main), R.id.music_menu_detail);
        assertTrue(((TextView) top(main).findViewById(R.id.song_detail_text)).getText().toString().contains(alpha.getPath()));
        open(list, "Alpha", R.string.dlg_manage_artwork);
        click(top(main), R.id.artwork_pick);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/pics/a.png"))));
        // The picked image's path is stored as the song's artwork under type 0.
        assertEquals("/pics/a.png", db.getArtwork(0, alpha.getId(), ""));
        open(list, "Alpha", R.string.dlg_remove);
        assertEquals(asList(), titles(list));
    }

    @Test
    public void songMenuDeletesFileAfterConfirm() throws Exception {
        Fragment list = show(MusicListFragment.newInstance(MusicSet.getAllMusicSet()));
        open(list, "Beta", R.string.dlg_delete_file);
        click(top(main), R.id.dialog_button_ok);
        // The file is removed from disk and its row from the list.
        assertFalse(new File(beta.getPath()).exists());
        assertEquals(asList("Alpha", "Gamma"), titles(list));
        new File(gamma.getPath()).delete();
        open(list, "Gamma", R.string.dlg_delete_file);
        click(top(main), R.id.dialog_button_ok);
        // Gamma's file is already gone, so the delete fails with a toast and the list keeps Gamma.
        toast(R.string.equize_edit_delete_failed);
        assertEquals(asList("Alpha", "Gamma"), titles(list));
    }

    @Test
    public void albumMenu() throws Exception {
        // Delta, by Ann on album Zed, gives Zed two songs: Beta and Delta.
        Music delta = song("Delta", "Ann", "Zed", "d", 4);
        db.setArtwork(new ArtworkRequest(1, -5, "Zed"), "/pics/z.png");
        Fragment albums = show(SetListFragment.newInstanceForSet(-5));
        rowMenu(albums, "Zed");
        assertEquals(asList(R.string.operation_play, R.string.operation_enqueue, R.string.add_to, R.string.dlg_manage_artwork,
                R.string.slidingmenu_share, R.string.equize_edit_delete), entries());
        open(albums, "Zed", R.string.operation_play);
        runService();
        assertEquals(asList(beta, delta), MyApplication.instance.getPlayQueue().getMusicList());
        open(albums, "Zed", R.string.add_to);
        pick(top(main).findViewById(R.id.add_song_list), app.getString(R.string.new_playlist));
        name(top(main), "Zeds");
        assertEquals(asList(beta, delta), db.getMusicList(playlist("Zeds")));
        open(albums, "Zed", R.string.slidingmenu_share);
        // Sharing a set sends one stream per song, so two for Zed.
        assertEquals(2, shared().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        open(albums, "Zed", R.string.dlg_manage_artwork);
        click(top(main), R.id.artwork_default);
        // Going back to the default artwork removes the stored path, so the lookup returns null.
        assertNull(db.getArtwork(1, -5, "Zed"));
        open(albums, "Zed", R.string.equize_edit_delete);
        click(top(main), R.id.dialog_button_ok);
        // The album delete finishes over several idle passes, and it also removes Delta's file
        // from disk.
        waitFor(() -> !titles(albums).contains("Zed"));
        assertEquals(asList("Xen", "Yon"), titles(albums));
        assertFalse(new File(delta.getPath()).exists());
    }

    @Test
    public void playlistMenuRenamesAndDeletes() throws Exception {
        Fragment lists = show(new PlaylistFragment());
        rowMenu(lists, "Other");
        assertEquals(asList(R.string.operation_play, R.string.operation_enqueue, R.string.list_rename,
                R.string.dlg_manage_artwork, R.string.slidingmenu_share, R.string.list_delete), entries());
        // Sharing an empty playlist gives only a toast.
        open(lists, "Other", R.string.slidingmenu_share);
        toast(R.string.list_is_empty);
        // Artwork is stored under the playlist's id, so after the rename it must still be found
        // under that id.
        db.setArtwork(new ArtworkRequest(0, other.getId(), ""), "g");
        open(lists, "Other", R.string.list_rename);
        View dialog = top(main);
        assertEquals("Other", ((EditText) dialog.findViewById(R.id.new_playlist_edittext)).getText().toString());
        // A name of only a space is refused like an empty one, and the dialog stays open for the
        // next try.
        name(dialog, " ");
        toast(R.string.equize_edit_input_error);
        name(dialog, "Mix");
        toast(R.string.name_exist);
        name(dialog, "Road");
        assertEquals("g", db.getArtwork(0, other.getId(), ""));
        assertEquals(asList("Mix", "Road"), titles(lists));
        open(lists, "Road", R.string.list_delete);
        click(top(main), R.id.dialog_button_ok);
        assertEquals(asList("Mix"), titles(lists));
        // the clear dialog made without a set clears nothing
        ConfirmDialogFragment.newInstance(4).show(main.getSupportFragmentManager(), null);
        idle();
        click(top(main), R.id.dialog_button_ok);
        assertEquals(asList(alpha), db.getMusicList(mix));
    }

    @Test
    public void playlistDialogMakesOne() throws Exception {
        // The add button opens the name dialog, which creates an empty playlist.
        click(show(new PlaylistFragment()).getView(), R.id.main_playlist_add);
        name(top(main), "Road");
        assertEquals(asList(), db.getMusicList(playlist("Road")));
    }

    private void sort(Fragment list, int entry, String... expected) throws Exception {
        // Song lists and set lists use different more buttons. Both lead to the same sort popup.
        click(list.getView(), list instanceof MusicListFragment ? R.id.music_more : R.id.album_more);
        popup(R.id.more_sort_by);
        popup(entry);
        assertEquals(asList(expected), titles(list));
    }

    @Test
    public void sortByEachColumnAndReversed() throws Exception {
        Fragment list = show(MusicListFragment.newInstance(MusicSet.getAllMusicSet()));
        // Artist order is Ann, Bob, Cid, which gives Beta, Gamma, Alpha.
        sort(list, R.id.sort_artist, "Beta", "Gamma", "Alpha");
        sort(list, R.id.sort_album, "Alpha", "Gamma", "Beta");
        // Folder order is a, b, c, which gives Gamma, Beta, Alpha.
        sort(list, R.id.sort_folder, "Gamma", "Beta", "Alpha");
        sort(list, R.id.sort_add_time, "Gamma", "Alpha", "Beta");
        // Years in ascending order are 2001, 2002, 2003, which gives Beta, Alpha, Gamma.
        sort(list, R.id.sort_year, "Beta", "Alpha", "Gamma");
        // Reverse flips the current order, and the flip stays for later sorts: the title sort
        // below comes out Gamma, Beta, Alpha.
        sort(list, R.id.sort_reverse, "Gamma", "Alpha", "Beta");
        sort(list, R.id.sort_music, "Gamma", "Beta", "Alpha");
        // Delta, Echo and Fox raise the album counts to Xen 3, Zed 2 and Yon 1, and the artist
        // counts to Cid 3, Ann 2 and Bob 1.
        song("Delta", "Cid", "Xen", "d", 4);
        song("Echo", "Cid", "Xen", "d", 5);
        song("Fox", "Ann", "Zed", "d", 6);
        Fragment albums = show(SetListFragment.newInstanceForSet(-5));
        // The album sort starts without the song list's reversal: Zed (Ann), Yon (Bob), Xen (Cid)
        // follow the artist order.
        sort(albums, R.id.sort_album_artist, "Zed", "Yon", "Xen");
        sort(albums, R.id.sort_album_title, "Xen", "Yon", "Zed");
        sort(albums, R.id.sort_reverse, "Zed", "Yon", "Xen");
        // The count sort gives Xen, Zed, Yon, which is the counts 3, 2 and 1 from highest to
        // lowest.
        sort(albums, R.id.sort_album_music_count, "Xen", "Zed", "Yon");
        Fragment artists = show(SetListFragment.newInstanceForSet(-4));
        sort(artists, R.id.sort_reverse, "Cid", "Bob", "Ann");
        // Artists come out Cid, Ann, Bob, the counts 3, 2 and 1 from highest to lowest.
        sort(artists, R.id.sort_artist_music_count, "Cid", "Ann", "Bob");
    }

    @Test
    public void viewAsListOrGrid() throws Exception {
        Fragment artists = show(SetListFragment.newInstanceForSet(-4));
        RecyclerView list = artists.getView().findViewById(R.id.recyclerview);
        // Switches to grid (1) and then back to list (0). Each time it checks both the layout
        // manager and the stored layout type.
        for (int type : new int[]{1, 0}) {
            click(artists.getView(), R.id.album_more);
            popup(R.id.more_view_as);
            popup(type == 1 ? R.id.view_as_grid : R.id.view_as_list);
            assertEquals(type == 1, list.getLayoutManager() instanceof GridLayoutManager);
            assertEquals(type, MusicSettings.getInstance().getLayoutType(-4));
        }
    }

    @Test
    public void batchEditAddsAndDeletes() throws Exception {
        Fragment list = show(MusicListFragment.newInstance(MusicSet.getAllMusicSet()));
        click(list.getView(), R.id.music_more);
        popup(R.id.more_betch_edit);
        // The edit screen is built from the intent that the popup started.
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView songs = edit.findViewById(R.id.edit_list);
        pick(songs, "Alpha");
        View bar = edit.getWindow().getDecorView();
        click(bar, R.id.edit_add);
        // The add dialog opens as a fragment on top of the edit screen, not the main screen.
        pick(top(edit).findViewById(R.id.add_song_list), "Other");
        assertEquals(asList(alpha), db.getMusicList(other));
        click(bar, R.id.edit_select_all);
        click(bar, R.id.edit_delete);
        click(top(edit), R.id.dialog_button_ok);
        // The batch delete finishes in the background, so this waits until the edit list is empty.
        waitFor(() -> songs.getCount() == 0);
        assertEquals(0, songs.getCount());
        assertFalse(new File(gamma.getPath()).exists());
        // The main song list also updates and ends up empty.
        assertEquals(asList(), titles(list));
    }
}
