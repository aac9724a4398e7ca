/*
 * Backs the equalizer screen. It forwards enable, bass, virtualizer, band and preset calls to the
 * shared EqualizerEngine instance, and it drives the music stream volume through AudioManager. It
 * also builds the list and input dialogs for presets, reverb and effects. Each dialog action goes
 * to a separate listener class that takes this controller and reaches back into its
 * package-private activity and equalizer fields, so those fields must stay set while any dialog it
 * opened can still be clicked.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class EqualizerController
{
	/**
	 * Package-private so the listener classes can show toasts and update the preset label on the
	 * activity.
	 */
	ActivityEqualizer activity;
	EqualizerEngine equalizer;
	/**
	 * Labels from the reverb_presets array, loaded once and indexed by the engine's reverb index.
	 */
	private String[] presetNames;
	private AudioManager audioManager;
	/**
	 * Cached at construction and used as the scale for both volume conversions; getVolumeRatio
	 * divides by it.
	 */
	private int maxVolume;

	public EqualizerController(ActivityEqualizer activity)
	{
		this.activity = activity;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		equalizer = EqualizerEngine.getInstance();
		presetNames = activity.getResources().getStringArray(R.array.reverb_presets);
	}

	public final String getCurrentPresetName()
	{
		// Returns the reverb label, not a preset name. The engine's reverb index must lie within
		// the reverb_presets array or the lookup throws ArrayIndexOutOfBoundsException.
		return presetNames[equalizer.settings.getReverbIndex()];
	}

	public final boolean isEnabled()
	{
		return equalizer.settings.isEnabled();
	}

	public final void setEnabled(boolean enabled)
	{
		equalizer.setEnabled(enabled, true);
	}

	public final EqualizerPreset getCurrentPreset()
	{
		return equalizer.getCurrentPreset();
	}

	public final void resetPresets()
	{
		equalizer.reset();
	}

	// 低音
	public final float getBassStrength()
	{
		return equalizer.getBassStrength();
	}

	public final void setBassStrength(double value)
	{
		equalizer.setBassStrength(value);
	}

	// 环绕音
	public final float getVirtualizerStrength()
	{
		return equalizer.getVirtualizerStrength();
	}

	public final void setVirtualizerStrength(double value)
	{
		equalizer.setVirtualizerStrength(value);
	}

	public final int getBandRange()
	{
		// Full span of band levels, twice the engine's maximum because setBandLevel centres levels
		// on zero; a max of 1500 gives 3000.
		return equalizer.getMaxBandLevel() * 2;
	}

	// 设置频段
	public final void setBandLevel(int bandRange, float bandRatio)
	{
		// Maps a ratio in 0..1 onto -max..+max: with max 1500, ratio 0 gives 0 - 1500 = -1500, 0.5
		// gives 1500 - 1500 = 0, and 1 gives 3000 - 1500 = 1500. The cast truncates before the
		// offset is subtracted, and the first argument goes to the engine unchanged.
		equalizer.setBandLevel(bandRange, (int) (getBandRange() * bandRatio) - equalizer.getMaxBandLevel());
	}

	// 设置音量
	public final void setVolume(float volumeRatio)
	{
		// Truncates the scaled value, so with a maximum of 15 a ratio of 0.5 sets 7 and only a
		// ratio of 1 reaches 15. Flags of 0 request no system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeRatio), 0);
	}

	public final float getVolumeRatio()
	{
		// Inverse of setVolume, but not an exact round trip: after setting 0.5 on a 15-step stream
		// this returns 7 / 15, about 0.467.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) maxVolume;
	}

	/**
	 * Shared styling for every list dialog. Callers fill in the item listener and, where needed,
	 * the selected position after it returns.
	 */
	private ListDialogParams createMenu(String title, List items)
	{
		ListDialogParams menu = new ListDialogParams();
		menu.width = ScreenUtil.getDialogWidth(activity);
		menu.items = items;
		menu.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		menu.titleTextSize = DensityUtil.dp2px(activity, 20.0f);
		menu.itemTextSize = DensityUtil.dp2px(activity, 16.0f);
		menu.buttonTextSize = DensityUtil.dp2px(activity, 16.0f);
		menu.background = new ColorDrawable(Color.WHITE);
		menu.dividerHeight = 0;
		menu.itemTextColor = 0xff666666;
		menu.selectedTextColor = 0xff1a9ef1;
		menu.cancelable = true;
		menu.canceledOnTouchOutside = true;
		menu.dimAmount = 0.35f;
		menu.negativeButtonBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
		menu.negativeButtonTextColor = 0xff1a9ef1;
		menu.positiveButtonBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
		menu.positiveButtonTextColor = 0xff1a9ef1;
		menu.titleColor = 0xff000000;
		menu.background = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
		menu.title = title;
		return menu;
	}

	/**
	 * Shared styling for the rename, save and help dialogs. Each caller sets the title, message or
	 * content view, and the buttons.
	 */
	private CommonDialogParams createInputMenu()
	{
		CommonDialogParams menu = new CommonDialogParams();
		menu.width = ScreenUtil.getDialogWidth(activity);
		menu.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		menu.background = new ColorDrawable(Color.WHITE);
		menu.cancelable = true;
		menu.titleTextSize = DensityUtil.dp2px(activity, 20.0f);
		menu.messageTextSize = DensityUtil.dp2px(activity, 16.0f);
		menu.buttonTextSize = DensityUtil.dp2px(activity, 16.0f);
		menu.canceledOnTouchOutside = true;
		menu.dimAmount = 0.35f;
		menu.messageColor = 0xff666666;
		menu.negativeButtonBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
		menu.negativeButtonTextColor = 0xff1a9ef1;
		menu.positiveButtonBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
		menu.positiveButtonTextColor = 0xff1a9ef1;
		menu.titleColor = 0xff000000;
		menu.background = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
		menu.cancelable = true;
		menu.negativeButtonTextColor = 0xff1a9ef1;
		menu.positiveButtonTextColor = 0xff1a9ef1;
		menu.titleColor = 0xff000000;
		return menu;
	}

	public final void deletePreset(EqualizerPreset preset)
	{
		equalizer.deletePreset(preset);
	}

	// 预设选项
	protected final void showPresetOptions(EqualizerPreset preset, boolean delete)
	{
		// Item order is the contract with PresetMenuClickListener: position 0 is rename, and
		// position 1 is delete, which is present only when delete is true.
		List items = new ArrayList(2);
		items.add(activity.getString(R.string.equize_edit_rename));
		if (delete)
			items.add(activity.getString(R.string.equize_edit_delete));
		ListDialogParams menu = createMenu(activity.getString(R.string.equize_edit), items);
		menu.itemClickListener = new PresetMenuClickListener(this, menu, preset);
		ListDialog.show(activity, menu);
	}

	// 重命名对话框
	protected final void showRenameDialog(EqualizerPreset preset)
	{
		EditText editView = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
		editView.setText(preset.name);
		// Places the cursor after the current name; a null name puts it at 0 instead of throwing
		// on length().
		editView.setSelection(preset.name != null ? preset.name.length() : 0);
		CommonDialogParams input = createInputMenu();
		input.title = activity.getString(R.string.equize_edit_rename);
		input.contentView = editView;
		// The positive listener validates and applies the new name itself.
		DialogInterface.OnClickListener positiveListener = new RenameClickListener(this, editView, preset);
		DialogInterface.OnClickListener negativeListener = new RenameCancelListener(this);
		input.positiveButtonText = activity.getString(R.string.ok);
		input.positiveButtonListener = positiveListener;
		input.negativeButtonText = activity.getString(R.string.cancel);
		input.negativeButtonListener = negativeListener;
		CommonDialog.show(activity, input);
	}

	public final void showSaveDialog(EqualizerPreset preset)
	{
		// The field starts empty. SaveClickListener writes the entered name into the passed preset
		// only once it passes validation.
		EditText editView = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
		CommonDialogParams input = createInputMenu();
		input.title = activity.getString(R.string.equize_save);
		input.contentView = editView;
		DialogInterface.OnClickListener positiveListener = new SaveClickListener(this, editView, preset);
		DialogInterface.OnClickListener negativeListener = new SaveCancelListener(this, input);
		input.positiveButtonText = activity.getString(R.string.ok);
		input.positiveButtonListener = positiveListener;
		input.negativeButtonText = activity.getString(R.string.cancel);
		input.negativeButtonListener = negativeListener;
		CommonDialog.show(activity, input);
	}

	// 预设列表
	public final void showPresetList()
	{
		ArrayList presets = EqualizerPresetManager.getInstance().getPresets();
		// Names are added in the same order as presets, so a clicked position indexes straight
		// into the list handed to EffectListClickListener.
		List items = new ArrayList(presets.size());
		int i = 0;
		while (i < presets.size())
		{
			items.add(((EqualizerPreset) presets.get(i)).name);
			i++;
		}
		ListDialogParams menu = createMenu(activity.getString(R.string.equize_edit), items);
		menu.itemClickListener = new EffectListClickListener(this, menu, presets);
		ListDialog.show(activity, menu);
	}

	// 显示使用帮助
	public final void showFailedTip()
	{
		// Reuses the input-dialog styling for a message-only dialog with a single OK button.
		CommonDialogParams input = createInputMenu();
		input.title = activity.getString(R.string.help);
		input.message = activity.getString(R.string.equize_failed_tip);
		DialogInterface.OnClickListener positiveListener = new HelpOkListener(this, input);
		input.positiveButtonText = activity.getString(R.string.ok);
		input.positiveButtonListener = positiveListener;
		CommonDialog.show(activity, input);
	}

	// 混响预设
	public final void showReverbDialog()
	{
		// Re-reads the same array held in presetNames, so list positions match the reverb index
		// used for the initial selection.
		List reverbList = Arrays.asList(activity.getResources().getStringArray(R.array.reverb_presets));
		ListDialogParams menu = createMenu(activity.getString(R.string.equize_reverb_msg), reverbList);
		menu.selectedPosition = equalizer.settings.getReverbIndex();
		menu.itemClickListener = new ReverbClickListener(this, menu, reverbList);
		ListDialog.show(activity, menu);
	}

	public final void showEffectDialog()
	{
		ArrayList presets = EqualizerPresetManager.getInstance().getEffectPresets();
		List effectList = new ArrayList(presets.size());
		// Stays 0 when the current preset has no name or matches no effect preset. If several
		// presets share the name, the last match wins because the loop keeps overwriting selected.
		int selected = 0;
		String name = equalizer.getCurrentPreset().name;
		for (int i = 0; i < presets.size(); i++)
		{
			effectList.add(((EqualizerPreset) presets.get(i)).name);
			if (name != null && name.equals(((EqualizerPreset) presets.get(i)).name))
				selected = i;
		}
		ListDialogParams menu = createMenu(activity.getString(R.string.equize_effect_msg), effectList);
		// The listener receives the initial selection along with the presets list, whose order
		// matches effectList.
		menu.itemClickListener = new EffectClickListener(this, selected, menu, presets);
		menu.selectedPosition = selected;
		ListDialog.show(activity, menu);
	}
}
