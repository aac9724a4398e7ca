/*
 * Drives the equalizer screen and the More menu of the main screen's drawer under Robolectric,
 * acting on real views rather than calling the screens' methods. The static helpers find views,
 * stand in for user touches on bars, lists and dialogs, and run the main looper so posted work
 * lands before each assertion. The equalizer tests read state back through a fresh screen or the
 * EqualizerEngine and EqualizerPresetManager singletons to show that changes persist. The drawer
 * tests catch the intents and services the menu starts, and they run sleep and playback through
 * MusicPlayService and ActivitySleep.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.equalizer.EqualizerEngine;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
public class EqualizerMoreTest {

    /**
     * Runs the main looper's tasks that fall due within d and advances the fake clock by d. The
     * sleep countdown depends on this clock, and Duration.ZERO only flushes work that is already
     * due.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Searches depth first and returns root itself when it already has the type. Otherwise it
     * returns the first match in child order, or null when the tree holds none. The loop condition
     * stops at once for a non-group view, so leaves need no separate branch.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the item with that label in the list on top (a list dialog, or the sleep screen). */
    private static void pick(String label, ListView list) {
        // A null list means the caller wants the ListView inside the newest AlertDialog. The sleep
        // screen passes its own list instead.
        if (list == null)
            list = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        // Every row whose text equals label gets clicked, not only the first one, so labels are
        // expected to be unique within a list.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(list.getAdapter().getItem(i).toString()))
                list.performItemClick(null, i, i);
        idle(Duration.ZERO);
    }

    /** Types into the text dialog on top and presses OK. */
    private static void enter(String name) {
        // Always uses the newest dialog. After a refused name that dialog stays open, so a second
        // call types into the same dialog again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    private static ActivityEqualizer open() {
        return Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
    }

    /**
     * A negative band means the id itself is the SeekBar (bass, surround, volume). Otherwise the
     * id names a container, and band picks its child, so band 0 is the first equalizer band.
     */
    private static SeekBar bar(Activity a, int id, int band) {
        View v = a.findViewById(id);
        return (SeekBar) (band < 0 ? v : ((ViewGroup) v).getChildAt(band));
    }

    /**
     * setProgress alone reports the change as not coming from the user. Calling the listener
     * directly with fromUser true makes the change look like a real drag, while the bar still
     * shows the new value.
     */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void switchTurnsTheEffectsOnAndOffAndIsKept() {
        CheckBox on = (CheckBox) open().findViewById(R.id.equalizer_switch);
        assertFalse(on.isChecked());
        on.performClick();
        assertTrue(EqualizerEngine.getInstance().settings.isEnabled());
        // A second screen opened from scratch starts checked, so the switch state is stored and
        // not held only by the first screen's view.
        assertTrue(((CheckBox) open().findViewById(R.id.equalizer_switch)).isChecked());
        on.performClick();
        assertFalse(EqualizerEngine.getInstance().settings.isEnabled());
    }

    @Test
    public void barsHoldTheirValuesAfterReopening() {
        // The default preset is "Normal". Any manual drag turns the shown name into the custom
        // label.
        ActivityEqualizer a = open();
        assertEquals("Normal", text(a, R.id.equalizer_preset_name));
        drag(bar(a, R.id.equalizer_bands, 0), 2250);
        drag(bar(a, R.id.equalizer_bass, -1), 70);
        drag(bar(a, R.id.equalizer_surround, -1), 40);
        drag(bar(a, R.id.equalizer_volume, -1), 60);
        assertEquals(string(R.string.equize_custom), text(a, R.id.equalizer_preset_name));
        a.finish();
        a = open();
        // Each bar is read back from a new screen after the first one finished, so all four values
        // must come from stored settings.
        assertEquals(2250, bar(a, R.id.equalizer_bands, 0).getProgress());
        assertEquals(70, bar(a, R.id.equalizer_bass, -1).getProgress());
        assertEquals(40, bar(a, R.id.equalizer_surround, -1).getProgress());
        assertEquals(60, bar(a, R.id.equalizer_volume, -1).getProgress());
        assertEquals(string(R.string.equize_custom), text(a, R.id.equalizer_preset_name));
    }

    @Test
    public void effectAndReverbPicksShowTheirNames() {
        ActivityEqualizer a = open();
        click(a, R.id.equalizer_effect);
        pick("Rock", null);
        assertEquals("Rock", text(a, R.id.equalizer_preset_name));
        click(a, R.id.equalizer_reverb);
        pick("Large hall", null);
        // Band progress is the level plus 1500. Reset shows flat as 1500, and a saved progress of
        // 2000 becomes level 500, so 1400 here means level -100 after the reverb pick.
        assertEquals(1500 - 100, bar(a, R.id.equalizer_bands, 2).getProgress());
        // The reverb name is read from a newly opened screen, which shows that the pick is stored.
        assertEquals("Large hall", text(open(), R.id.equalizer_reverb_name));
    }

    @Test
    public void saveRefusesEmptyOrTakenNamesThenRenameAndDelete() {
        ActivityEqualizer a = open();
        click(a, R.id.equalizer_save);
        // An empty name is refused with a toast, and the same dialog is then reused for "Jazz", a
        // name that is already taken.
        enter("");
        assertEquals(string(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
        enter("Jazz");
        assertEquals(string(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Built-in names such as "Jazz" are not in the manager's preset list, which holds only
        // saved presets. That list is still empty because no save went through.
        assertTrue(EqualizerPresetManager.getInstance().getPresets().isEmpty());

        drag(bar(a, R.id.equalizer_bands, 4), 2000);
        click(a, R.id.equalizer_save);
        enter("Mine");
        ArrayList<EqualizerPreset> saved = EqualizerPresetManager.getInstance().getPresets();
        assertEquals("Mine", saved.get(0).name);
        // Band 4 was dragged to 2000, and the saved level is 2000 - 1500 = 500.
        assertEquals(500, saved.get(0).levels[4]);

        click(a, R.id.equalizer_presets);
        // Picking the preset opens a second list with rename and delete. Its entries are the
        // localized strings.
        pick("Mine", null);
        pick(string(R.string.equize_edit_rename), null);
        enter("");
        // An empty rename keeps the dialog open, so the next enter() call types into that same
        // dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        enter("Loud");
        assertEquals(string(R.string.equize_edit_rename_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Loud", text(a, R.id.equalizer_preset_name));

        click(a, R.id.equalizer_presets);
        pick("Loud", null);
        pick(string(R.string.equize_edit_delete), null);
        assertEquals(string(R.string.equize_edit_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(EqualizerPresetManager.getInstance().getPresets().isEmpty());
        // Deleting the preset that is currently shown puts the name back to the custom label.
        assertEquals(string(R.string.equize_custom), text(a, R.id.equalizer_preset_name));
    }

    @Test
    public void resetGoesBackToTheFirstPreset() {
        ActivityEqualizer a = open();
        // Band 3 is dragged to 0 (level -1500) so that the reset has something to undo.
        drag(bar(a, R.id.equalizer_bands, 3), 0);
        drag(bar(a, R.id.equalizer_bass, -1), 80);
        click(a, R.id.equalizer_reverb);
        pick("Plate", null);
        click(a, R.id.equalizer_reset);
        assertEquals("Normal", text(a, R.id.equalizer_preset_name));
        assertEquals("None", text(a, R.id.equalizer_reverb_name));
        assertEquals(1500, bar(a, R.id.equalizer_bands, 3).getProgress());
        // Bass is checked on a fresh screen to prove the reset was stored, not just shown.
        assertEquals(0, bar(open(), R.id.equalizer_bass, -1).getProgress());
    }

    // ---- the More menu, in MainActivity's drawer

    private static MainActivity launch() {
        // idle flushes work that the drawer posts while the screen is being created.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    private static Intent nextService(String action) {
        // Pulls started-service intents off the queue until one matches the action. Intents that
        // do not match are thrown away, so a later call only sees services started after the
        // match. The method returns null once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (action.equals(i.getAction()))
                return i;
        return null;
    }

    private static void sleep(MainActivity main, String label) {
        click(main, R.id.menu_sleep);
        // The sleep entry opens ActivitySleep for a result. The test builds that screen from the
        // same intent, picks an entry, and sends the screen's result code and data back to the
        // main screen, the way the system would.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivitySleep.class.getName(), request.intent.getComponent().getClassName());
        ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, request.intent).setup().get();
        pick(label, (ListView) sleep.findViewById(R.id.sleep_list));
        // Picking a sleep entry must finish the sleep screen right away. Otherwise it would have
        // no result to send back.
        assertTrue(sleep.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
        idle(Duration.ZERO);
    }

    // Instrumented so that System.currentTimeMillis follows Robolectric's clock.
    @Test
    @Config(instrumentedPackages = "com.prisario.music")
    public void sleepCountsDownAndStopsPlaybackAtTheEnd() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp3");
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        EqualizerPresetManager.getInstance().addMusic(new Music(0, "A", "B", "C", file.getPath(), 3600000));
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        // The service is driven by hand. This call plays set -1, which holds the single one-hour
        // song added above, so playback is running before the timer is set.
        service.onStartCommand(new Intent("music_action_play").putExtra("set", new MusicSet(-1)), 0, 1);
        assertTrue(MyApplication.instance.getPlayQueue().isPlaying());

        MainActivity main = launch();
        sleep(main, "15 minutes");
        // The sleep intent that the menu started is delivered to the same service instance that
        // holds the play queue.
        service.onStartCommand(nextService("opraton_action_sleep"), 0, 2);
        idle(Duration.ofMinutes(5));
        // Fifteen minutes minus the five that passed leaves "10:00" on the drawer.
        assertEquals("10:00", text(main, R.id.menu_sleep_time));
        assertTrue(MyApplication.instance.getPlayQueue().isPlaying());
        // One second past the remaining ten minutes, the label goes back to the close text and
        // playback stops.
        idle(Duration.ofMinutes(10).plusSeconds(1));
        assertEquals(string(R.string.close), text(main, R.id.menu_sleep_time));
        assertFalse(MyApplication.instance.getPlayQueue().isPlaying());
    }

    @Test
    public void sleepZeroShowsClosed() {
        MainActivity main = launch();
        sleep(main, "30 minutes");
        // The first sleep pick sends its value in minutes (30). nextService drops this intent from
        // the queue, so the lookup below finds the cancel request.
        assertEquals(30, nextService("opraton_action_sleep").getIntExtra("value", -1));
        sleep(main, string(R.string.close));
        idle(Duration.ofSeconds(1));
        assertEquals(string(R.string.close), text(main, R.id.menu_sleep_time));
        // Picking the close entry sends a value of 0, and the label then shows the close text.
        assertEquals(0, nextService("opraton_action_sleep").getIntExtra("value", -1));
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        MainActivity main = launch();
        click(main, R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start is compared, because the share text may have more after the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(string(R.string.share_message)));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = launch();
        // ids and screens are parallel arrays. Each click must start the screen at the same index.
        int[] ids = {R.id.menu_equalizer, R.id.menu_skin, R.id.menu_scan, R.id.menu_setting};
        Class[] screens = {ActivityEqualizer.class, ActivityTheme.class, ScanMusicActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void exitAsksThenStopsTheServiceDeskLyricAndSleepTimerAndCloses() {
        MainActivity main = launch();
        click(main, R.id.menu_desk_lrc_image);
        sleep(main, "15 minutes");
        click(main, R.id.menu_exit);
        // Exit only asks at first. Nothing finishes before the positive button is pressed.
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        // Stopped services are dequeued in order: the play service first, then the desk lyric
        // service started by the earlier click.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MusicPlayService.class.getName(), stopped.getComponent().getClassName());
        stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(DeskLrcService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // A newly launched main screen shows the close text, so exiting also cleared the sleep
        // timer.
        assertEquals(string(R.string.close), text(launch(), R.id.menu_sleep_time));
    }
}
