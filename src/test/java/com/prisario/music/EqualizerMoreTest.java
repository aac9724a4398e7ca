package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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
import com.prisario.music.util.MusicSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
public class EqualizerMoreTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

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

    /** Taps the item with that label in the list dialog on top. */
    private static void pick(String label) {
        ListView list = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    /** Types into the text dialog on top and presses OK. */
    private static void enter(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ActivityEqualizer openEqualizer() {
        return Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
    }

    private static void drag(Activity a, SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private static SeekBar band(Activity a, int i) {
        return (SeekBar) ((ViewGroup) a.findViewById(R.id.equalizer_bands)).getChildAt(i);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void switchTurnsTheEffectsOnAndOffAndIsKept() {
        ActivityEqualizer activity = openEqualizer();
        CheckBox on = (CheckBox) activity.findViewById(R.id.equalizer_switch);
        assertFalse(on.isChecked());
        on.performClick();
        assertTrue(EqualizerEngine.getInstance().settings.isEnabled());
        assertTrue(((CheckBox) openEqualizer().findViewById(R.id.equalizer_switch)).isChecked());
        on.performClick();
        assertFalse(EqualizerEngine.getInstance().settings.isEnabled());
    }

    @Test
    public void barsHoldTheirValuesAfterReopening() {
        ActivityEqualizer activity = openEqualizer();
        assertEquals("Normal", text(activity, R.id.equalizer_preset_name));
        drag(activity, band(activity, 0), 2250);
        drag(activity, (SeekBar) activity.findViewById(R.id.equalizer_bass), 70);
        drag(activity, (SeekBar) activity.findViewById(R.id.equalizer_surround), 40);
        drag(activity, (SeekBar) activity.findViewById(R.id.equalizer_volume), 60);
        assertEquals(string(R.string.equize_custom), text(activity, R.id.equalizer_preset_name));
        activity.finish();

        ActivityEqualizer again = openEqualizer();
        assertEquals(2250, band(again, 0).getProgress());
        assertEquals(1500, band(again, 1).getProgress());
        assertEquals(70, ((SeekBar) again.findViewById(R.id.equalizer_bass)).getProgress());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.equalizer_surround)).getProgress());
        assertEquals(60, ((SeekBar) again.findViewById(R.id.equalizer_volume)).getProgress());
        assertEquals(string(R.string.equize_custom), text(again, R.id.equalizer_preset_name));
    }

    @Test
    public void effectPickSetsLabelAndBands() {
        ActivityEqualizer activity = openEqualizer();
        activity.findViewById(R.id.equalizer_effect).performClick();
        pick("Rock");
        assertEquals("Rock", text(activity, R.id.equalizer_preset_name));
        assertEquals(1500 + 500, band(activity, 0).getProgress());
        assertEquals(1500 - 100, band(activity, 2).getProgress());
    }

    @Test
    public void saveRefusesEmptyOrTakenNamesThenRenameAndDelete() {
        ActivityEqualizer activity = openEqualizer();
        activity.findViewById(R.id.equalizer_save).performClick();
        enter("");
        assertEquals(string(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.equalizer_save).performClick();
        enter("Jazz");
        assertEquals(string(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(EqualizerPresetManager.getInstance().getPresets().isEmpty());

        drag(activity, band(activity, 4), 2000);
        activity.findViewById(R.id.equalizer_save).performClick();
        enter("Mine");
        assertEquals("Mine", text(activity, R.id.equalizer_preset_name));
        ArrayList<EqualizerPreset> saved = EqualizerPresetManager.getInstance().getPresets();
        assertEquals("Mine", saved.get(0).name);
        assertEquals(500, saved.get(0).levels[4]);

        activity.findViewById(R.id.equalizer_presets).performClick();
        pick("Mine");
        pick(string(R.string.equize_edit_rename));
        enter("Loud");
        assertEquals(string(R.string.equize_edit_rename_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Loud", text(activity, R.id.equalizer_preset_name));
        assertEquals("Loud", EqualizerPresetManager.getInstance().getPresets().get(0).name);

        activity.findViewById(R.id.equalizer_presets).performClick();
        pick("Loud");
        pick(string(R.string.equize_edit_delete));
        assertEquals(string(R.string.equize_edit_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(EqualizerPresetManager.getInstance().getPresets().isEmpty());
        assertEquals(string(R.string.equize_custom), text(activity, R.id.equalizer_preset_name));
    }

    @Test
    public void resetGoesBackToTheFirstPreset() {
        ActivityEqualizer activity = openEqualizer();
        drag(activity, band(activity, 3), 0);
        drag(activity, (SeekBar) activity.findViewById(R.id.equalizer_bass), 80);
        activity.findViewById(R.id.equalizer_reverb).performClick();
        pick("Plate");
        activity.findViewById(R.id.equalizer_reset).performClick();
        assertEquals("Normal", text(activity, R.id.equalizer_preset_name));
        assertEquals("None", text(activity, R.id.equalizer_reverb_name));
        assertEquals(1500, band(activity, 3).getProgress());
        assertEquals(0, ((SeekBar) openEqualizer().findViewById(R.id.equalizer_bass)).getProgress());
    }

    @Test
    public void reverbPickShowsItsName() {
        ActivityEqualizer activity = openEqualizer();
        assertEquals("None", text(activity, R.id.equalizer_reverb_name));
        activity.findViewById(R.id.equalizer_reverb).performClick();
        pick("Large hall");
        assertEquals("Large hall", text(activity, R.id.equalizer_reverb_name));
        assertEquals("Large hall", text(openEqualizer(), R.id.equalizer_reverb_name));
    }

    // ---- the More menu, in MainActivity's drawer

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Intent nextService(String action) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (action.equals(i.getAction()))
                return i;
        return null;
    }

    private static void sleep(MainActivity main, int minutes) {
        main.findViewById(R.id.menu_sleep).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivitySleep.class.getName(), request.intent.getComponent().getClassName());
        ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, request.intent).setup().get();
        ListView list = (ListView) sleep.findViewById(R.id.sleep_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String label = list.getAdapter().getItem(i).toString();
            if (minutes == 0 ? label.equals(string(R.string.close)) : label.startsWith(minutes + " "))
                list.performItemClick(null, i, i);
        }
        assertTrue(sleep.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
        idle();
    }

    @Test
    public void sleepCountsDownAndStopsPlaybackAtTheEnd() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("RIFF....WAVEfmt ".getBytes());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        EqualizerPresetManager.getInstance().addMusic(new Music(0, "A", "B", "C", file.getPath(), 3600000));
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        Music music = EqualizerPresetManager.getInstance().getMusicList(new MusicSet(-1)).get(0);
        service.onStartCommand(new Intent("music_action_play").putExtra("set", new MusicSet(-1)).putExtra("music", music), 0, 1);
        assertTrue(MyApplication.instance.getPlayQueue().isPlaying());

        MainActivity main = launch();
        sleep(main, 15);
        assertEquals(String.format(string(R.string.sleep_mode_tips), 15), ShadowToast.getTextOfLatestToast());
        service.onStartCommand(nextService("opraton_action_sleep"), 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("10:00", text(main, R.id.menu_sleep_time));
        assertTrue(MyApplication.instance.getPlayQueue().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(string(R.string.close), text(main, R.id.menu_sleep_time));
        assertFalse(MyApplication.instance.getPlayQueue().isPlaying());
    }

    @Test
    public void sleepZeroShowsClosed() {
        MainActivity main = launch();
        sleep(main, 30);
        assertEquals(30, nextService("opraton_action_sleep").getIntExtra("value", -1));
        assertFalse(string(R.string.close).equals(text(main, R.id.menu_sleep_time)));
        sleep(main, 0);
        assertEquals(string(R.string.sleep_close), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(string(R.string.close), text(main, R.id.menu_sleep_time));
        assertEquals(0, nextService("opraton_action_sleep").getIntExtra("value", -1));
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        MainActivity main = launch();
        main.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(string(R.string.share_message)));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = launch();
        int[] ids = {R.id.menu_equalizer, R.id.menu_skin, R.id.menu_scan, R.id.menu_setting};
        Class[] screens = {ActivityEqualizer.class, ActivityTheme.class, ScanMusicActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsKeepTheLandscapeChoice() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) setting.findViewById(R.id.setting_landscape)).performClick();
        assertTrue(MusicSettings.getInstance().isLandscape());
        setting.findViewById(R.id.setting_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void deskLyricToggleIsKept() {
        MainActivity main = launch();
        View toggle = main.findViewById(R.id.menu_desk_lrc_image);
        assertFalse(toggle.isSelected());
        toggle.performClick();
        assertTrue(toggle.isSelected());
        assertEquals(string(R.string.desk_lrc_show_tip), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(launch().findViewById(R.id.menu_desk_lrc_image).isSelected());
        toggle.performClick();
        assertFalse(MusicSettings.getInstance().isDeskLrcShown());
    }

    @Test
    public void exitAsksThenStopsTheServiceAndCloses() {
        MainActivity main = launch();
        main.findViewById(R.id.menu_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MusicPlayService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
