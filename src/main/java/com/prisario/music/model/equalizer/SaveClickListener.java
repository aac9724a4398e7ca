/*
 * Validates the name typed in the save dialog with the same empty and duplicate checks as
 * renaming. It then names the passed preset, stores it through the engine's savePreset and shows
 * the new name on the activity.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.util.StringUtils;
import com.lb.library.ToastUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class SaveClickListener implements DialogInterface.OnClickListener
{

	final EqualizerController controller;
	private final EditText nameInput;
	private final EqualizerPreset preset;

	SaveClickListener(EqualizerController equalizerController, EditText editView, EqualizerPreset preset)
	{
		controller = equalizerController;
		nameInput = editView;
		this.preset = preset;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String newName = nameInput.getText().toString();
		// A failing check only shows a toast; dismiss is called only on the success path.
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
			preset.name = newName;
			controller.equalizer.savePreset(preset);
			// Unlike renaming, the label is set straight from the entered name, not re-read from
			// the engine's current preset.
			controller.activity.updatePresetName(newName);
			ToastUtil.show(controller.activity, R.string.equize_save_success);
		}
	}
}
