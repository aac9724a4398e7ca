/*
 * Validates the text typed in the rename dialog. When the text is non-empty and
 * EqualizerPresetManager does not report it as taken, it renames the given preset through the
 * engine and refreshes the activity's label.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.util.StringUtils;
import com.lb.library.ToastUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class RenameClickListener implements DialogInterface.OnClickListener
{

	final EqualizerController controller;
	private final EditText nameInput;
	private final EqualizerPreset preset;

	RenameClickListener(EqualizerController equalizerController, EditText editView, EqualizerPreset preset)
	{
		controller = equalizerController;
		nameInput = editView;
		this.preset = preset;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String newName = nameInput.getText().toString();
		// On either failure only a toast is shown, and this listener does not dismiss the dialog.
		if (StringUtils.isEmpty(newName))
		{
			ToastUtil.show(controller.activity, R.string.equize_edit_input_error);
		}
		else if (EqualizerPresetManager.getInstance().isNameExist(newName))
		{
			ToastUtil.show(controller.activity, R.string.name_exist);
		}
		else
		{
			dialog.dismiss();
			// The preset is changed before updatePreset so the engine receives the new name.
			preset.name = newName;
			controller.equalizer.updatePreset(preset);
			// The label comes from the engine's current preset, since the renamed preset need not
			// be the current one.
			controller.activity.updatePresetName(controller.equalizer.getCurrentPreset().name);
			ToastUtil.show(controller.activity, R.string.equize_edit_rename_success);
		}
	}
}
