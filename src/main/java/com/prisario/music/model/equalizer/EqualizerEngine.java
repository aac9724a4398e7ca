/*
 * Singleton that owns the four Android effects (equalizer, bass boost, virtualizer and preset
 * reverb) on the player's audio session and keeps their settings in the "equalizer" preferences.
 * getInstance rebinds to the play queue's current session on every call. bind rebuilds the effects
 * when that session changes, and apply pushes levels, strengths, reverb and the enabled flag to
 * them. The current preset is a private copy whose band levels are stored as one comma-separated
 * string.
 */
package com.prisario.music.model.equalizer;

import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetManager;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * The audio effects on the player's session. Every value is kept in preferences and pushed to the
 * effects again after each change, so they survive a restart.
 */
public final class EqualizerEngine {

    public static final int BAND_COUNT = 5;
    private static final int MAX_LEVEL = 1500;
    private static EqualizerEngine instance;

    private final MyApplication context;
    public final Settings settings;
    private EqualizerPreset current;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;
    private boolean available;
    private int session = -1;

    public static EqualizerEngine getInstance() {
        // A new engine is built when MyApplication.instance is no longer the instance this engine
        // was made with.
        if (instance == null || instance.context != MyApplication.instance)
            instance = new EqualizerEngine();
        instance.bind(MyApplication.instance.getPlayQueue().getAudioSessionId());
        return instance;
    }

    private EqualizerEngine() {
        context = MyApplication.instance;
        settings = new Settings(context.getSharedPreferences("equalizer", 0));
        // Levels are stored as five comma-separated ints, e.g. "300,0,-200,0,100". When none are
        // stored, the first effect preset becomes current and is written; its apply does nothing
        // yet because no effects are bound.
        String levels = settings.prefs.getString("levels", null);
        if (levels == null) {
            setCurrentPreset(EqualizerPresetManager.getInstance().getEffectPresets().get(0));
        } else {
            current = new EqualizerPreset();
            current.id = settings.prefs.getInt("preset_id", -1);
            current.name = settings.prefs.getString("preset_name", null);
            current.levels = new int[BAND_COUNT];
            String[] values = levels.split(",");
            for (int i = 0; i < BAND_COUNT; i++)
                current.levels[i] = Integer.parseInt(values[i]);
        }
    }

    // Makes the effects again when the player's audio session changed.
    private void bind(int session) {
        // session starts at -1, so the first bind with a real session id builds the effects.
        if (session == this.session)
            return;
        this.session = session;
        // The old effects are released before new ones are made on the new session.
        if (available) {
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
            reverb.release();
        }
        try {
            equalizer = new Equalizer(0, session);
            bassBoost = new BassBoost(0, session);
            virtualizer = new Virtualizer(0, session);
            reverb = new PresetReverb(0, session);
            available = true;
        } catch (RuntimeException e) {
            available = false;
        }
        apply();
    }

    public boolean isAvailable() {
        return available;
    }

    private void apply() {
        if (!available)
            return;
        boolean enabled = settings.isEnabled();
        // Bounded by both BAND_COUNT and the device's band count, so on a device with fewer bands
        // the extra stored levels are skipped.
        for (int i = 0; i < BAND_COUNT && i < equalizer.getNumberOfBands(); i++)
            equalizer.setBandLevel((short) i, (short) current.levels[i]);
        // The stored strengths are scaled by 1000 to the effect's short strength, so 0.5 becomes
        // 500.
        bassBoost.setStrength((short) (getBassStrength() * 1000));
        virtualizer.setStrength((short) (getVirtualizerStrength() * 1000));
        reverb.setPreset((short) settings.getReverbIndex());
        // The enabled flag is set only after all values are in place.
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        virtualizer.setEnabled(enabled);
        reverb.setEnabled(enabled);
    }

    private void store() {
        // Builds a string such as "300,0,-200,0,100", which is the format the constructor splits.
        StringBuilder levels = new StringBuilder();
        for (int i = 0; i < BAND_COUNT; i++)
            levels.append(i == 0 ? "" : ",").append(current.levels[i]);
        settings.prefs.edit().putInt("preset_id", current.id).putString("preset_name", current.name)
                .putString("levels", levels.toString()).apply();
        apply();
    }

    // save keeps the value for the next start.
    public void setEnabled(boolean enabled, boolean save) {
        // The in-memory flag always changes, so apply uses the new value even when save is false.
        settings.enabled = enabled;
        if (save)
            settings.prefs.edit().putBoolean("enabled", enabled).apply();
        apply();
    }

    public int getMaxBandLevel() {
        return MAX_LEVEL;
    }

    public void setBandLevel(int band, int level) {
        // Any manual band change turns the preset into an unsaved custom one, with id -1 and the
        // custom name.
        current.id = -1;
        current.name = context.getString(R.string.equize_custom);
        current.levels[band] = level;
        store();
    }

    public float getBassStrength() {
        return settings.prefs.getFloat("bass", 0f);
    }

    public void setBassStrength(double value) {
        settings.prefs.edit().putFloat("bass", (float) value).apply();
        apply();
    }

    public float getVirtualizerStrength() {
        return settings.prefs.getFloat("virtualizer", 0f);
    }

    public void setVirtualizerStrength(double value) {
        settings.prefs.edit().putFloat("virtualizer", (float) value).apply();
        apply();
    }

    public void setReverbIndex(int index) {
        settings.prefs.edit().putInt("reverb", index).apply();
        apply();
    }

    public EqualizerPreset getCurrentPreset() {
        return current;
    }

    public void setCurrentPreset(EqualizerPreset preset) {
        current = new EqualizerPreset();
        current.id = preset.id;
        current.name = preset.name;
        // The levels are cloned, so later band edits never change the preset that was passed in.
        current.levels = preset.levels.clone();
        store();
    }

    public void savePreset(EqualizerPreset preset) {
        // The id returned by the manager is written back into the caller's preset before that
        // preset is copied.
        preset.id = EqualizerPresetManager.getInstance().insertPreset(preset);
        setCurrentPreset(preset);
    }

    public void updatePreset(EqualizerPreset preset) {
        EqualizerPresetManager.getInstance().updatePreset(preset);
        // Only the new name is taken over for the current preset; its band levels stay as they
        // are.
        if (preset.id == current.id) {
            current.name = preset.name;
            store();
        }
    }

    public void deletePreset(EqualizerPreset preset) {
        EqualizerPresetManager.getInstance().deletePreset(preset);
        // Deleting the current preset keeps its levels but turns it into a custom one.
        if (preset.id == current.id) {
            current.id = -1;
            current.name = context.getString(R.string.equize_custom);
            store();
        }
    }

    // Back to the first preset, with no bass, surround or reverb.
    public void reset() {
        // Removing these keys makes the getters return their 0 defaults. setCurrentPreset then
        // stores the preset and applies everything.
        settings.prefs.edit().remove("bass").remove("virtualizer").remove("reverb").apply();
        setCurrentPreset(EqualizerPresetManager.getInstance().getEffectPresets().get(0));
    }

    public static final class Settings {
        final SharedPreferences prefs;
        /**
         * Read once at construction; apply reads this field rather than the preference.
         */
        boolean enabled;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
            enabled = prefs.getBoolean("enabled", false);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getReverbIndex() {
            return prefs.getInt("reverb", 0);
        }
    }
}
