/*
 * Handles a tap in the saved-preset list by closing that dialog and passing the tapped preset to
 * the controller's options menu.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * A tap in showPresetList's list opens the rename/delete menu of that saved preset.
 */
final class EffectListClickListener implements AdapterView.OnItemClickListener {

    final EqualizerController controller;
    private final ListDialogParams dialog;
    private final List presets;

    EffectListClickListener(EqualizerController controller, ListDialogParams dialog, List presets) {
        this.controller = controller;
        this.dialog = dialog;
        this.presets = presets;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListDialog.dismiss(controller.activity, dialog);
        // The tap position is used directly as an index, so presets must be in the same order as
        // the dialog's rows.
        controller.showPresetOptions((EqualizerPreset) presets.get(position), true);
    }
}
