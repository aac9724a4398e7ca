/*
 * Mirrors the equalizer state held by EqualizerController on screen and sends each user change
 * back to it. onCreate builds one SeekBar per band in code, each ranged from 0 to the controller's
 * band range, and loads the bass, surround and volume bars as percentages, a strength of 0.5
 * becoming progress 50. Bars are also moved from code whenever a preset is shown;
 * onProgressChanged drops those moves through fromUser, so only touches reach the controller.
 * Reverb, effect, preset and save actions are left to the controller's own dialogs.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerEngine;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * The equalizer screen: on/off, a bar per band, bass, surround and volume, and the preset, save,
 * reverb and effect buttons, all through EqualizerController.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private EqualizerController controller;
    /**
     * Filled in onCreate; index i is band i for the controller.
     */
    private final SeekBar[] bands = new SeekBar[EqualizerEngine.BAND_COUNT];
    private SeekBar bass;
    private SeekBar surround;
    private SeekBar volume;
    private TextView presetName;
    private TextView reverbName;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_equalizer);
        findViewById(R.id.equalizer_title).setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        controller = new EqualizerController(this);
        CheckBox enabled = (CheckBox) findViewById(R.id.equalizer_switch);
        enabled.setChecked(controller.isEnabled());
        enabled.setOnCheckedChangeListener(this);
        LinearLayout bandList = (LinearLayout) findViewById(R.id.equalizer_bands);
        for (int i = 0; i < bands.length; i++) {
            bands[i] = new SeekBar(this);
            bands[i].setMax(controller.getBandRange());
            bands[i].setOnSeekBarChangeListener(this);
            bandList.addView(bands[i]);
        }
        bass = (SeekBar) findViewById(R.id.equalizer_bass);
        // Strength times 100, rounded: 0.37 gives progress 37, and onProgressChanged divides by
        // 100 again.
        bass.setProgress(Math.round(controller.getBassStrength() * 100));
        bass.setOnSeekBarChangeListener(this);
        surround = (SeekBar) findViewById(R.id.equalizer_surround);
        surround.setProgress(Math.round(controller.getVirtualizerStrength() * 100));
        surround.setOnSeekBarChangeListener(this);
        volume = (SeekBar) findViewById(R.id.equalizer_volume);
        volume.setProgress(Math.round(controller.getVolumeRatio() * 100));
        volume.setOnSeekBarChangeListener(this);
        presetName = (TextView) findViewById(R.id.equalizer_preset_name);
        reverbName = (TextView) findViewById(R.id.equalizer_reverb_name);
        updatePresetName(controller.getCurrentPreset().name);
        updateReverbName(controller.getCurrentPresetName());
        findViewById(R.id.equalizer_back).setOnClickListener(this);
        findViewById(R.id.equalizer_effect).setOnClickListener(this);
        findViewById(R.id.equalizer_reverb).setOnClickListener(this);
        findViewById(R.id.equalizer_presets).setOnClickListener(this);
        findViewById(R.id.equalizer_save).setOnClickListener(this);
        findViewById(R.id.equalizer_reset).setOnClickListener(this);
        // The screen still opens when the audio effects can't be used; the controller then shows a
        // tip.
        if (!EqualizerEngine.getInstance().isAvailable())
            controller.showFailedTip();
    }

    // Shows the current preset's name and its band levels.
    public void updatePresetName(String name) {
        presetName.setText(name);
        int[] levels = controller.getCurrentPreset().levels;
        // Levels are centred on zero, so half the range is added: with a range of 30, level -5
        // shows as progress 10 and 0 sits in the middle. The levels array needs at least
        // BAND_COUNT entries.
        for (int i = 0; i < bands.length; i++)
            bands[i].setProgress(levels[i] + controller.getBandRange() / 2);
    }

    public void updateReverbName(String name) {
        reverbName.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equalizer_back:
                finish();
                break;
            case R.id.equalizer_effect:
                controller.showEffectDialog();
                break;
            case R.id.equalizer_reverb:
                controller.showReverbDialog();
                break;
            case R.id.equalizer_presets:
                controller.showPresetList();
                break;
            case R.id.equalizer_save:
                controller.showSaveDialog(controller.getCurrentPreset());
                break;
            case R.id.equalizer_reset:
                controller.resetPresets();
                // The bass and surround bars are set to 0 to match; as moves from code they are
                // not sent back to the controller.
                bass.setProgress(0);
                surround.setProgress(0);
                updatePresetName(controller.getCurrentPreset().name);
                updateReverbName(controller.getCurrentPresetName());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        controller.setEnabled(checked);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moves made by setProgress in updatePresetName or on reset arrive with fromUser false and
        // stop here, so only touches change the controller.
        if (!fromUser)
            return;
        if (seekBar == bass) {
            controller.setBassStrength(progress / 100.0);
        } else if (seekBar == surround) {
            controller.setVirtualizerStrength(progress / 100.0);
        } else if (seekBar == volume) {
            // Volume goes as a float and the two strengths as doubles; all three use progress /
            // 100.
            controller.setVolume(progress / 100f);
        } else {
            for (int i = 0; i < bands.length; i++) {
                if (seekBar == bands[i])
                    controller.setBandLevel(i, progress / (float) seekBar.getMax());
            }
            // The label is read again from the controller after the band change, so it shows
            // whatever preset the controller now reports.
            presetName.setText(controller.getCurrentPreset().name);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
