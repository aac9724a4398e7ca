/*
 * Handles a click in the rename/delete menu built by showPresetOptions: it dismisses the menu,
 * then either opens the rename dialog or deletes the preset.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class PresetMenuClickListener implements AdapterView.OnItemClickListener
{

	final EqualizerController controller;
	private final ListDialogParams dialog;
	private final EqualizerPreset preset;

	PresetMenuClickListener(EqualizerController equalizerController, ListDialogParams dialog, EqualizerPreset preset)
	{
		controller = equalizerController;
		this.dialog = dialog;
		this.preset = preset;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ListDialog.dismiss(controller.activity, dialog);
		if (position == 0)
		{
			controller.showRenameDialog(preset);
		}
		else if (position == 1)
		{
			// Reachable only when the menu was built with delete enabled; otherwise position 1
			// does not exist.
			controller.equalizer.deletePreset(preset);
			ToastUtil.show(controller.activity, R.string.equize_edit_delete_success);
			// The label is re-read from the engine's current preset after deletion, not taken from
			// the deleted one.
			controller.activity.updatePresetName(controller.equalizer.getCurrentPreset().name);
		}
	}
}
