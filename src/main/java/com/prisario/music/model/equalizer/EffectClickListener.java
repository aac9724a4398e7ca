/*
 * Handles a tap in the effect list: it closes the list dialog, makes the tapped preset current in
 * the engine and shows that preset's name in the activity.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Picks an effect from showEffectDialog's list and makes it the current preset.
 */
final class EffectClickListener implements AdapterView.OnItemClickListener {

    final EqualizerController controller;
    private final ListDialogParams dialog;
    private final List presets;

    EffectClickListener(EqualizerController controller, int selected, ListDialogParams dialog, List presets) {
        this.controller = controller;
        this.dialog = dialog;
        this.presets = presets;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListDialog.dismiss(controller.activity, dialog);
        // The engine keeps its own copy of the tapped preset, so the label is read back from the
        // engine's current preset rather than from the list item.
        controller.equalizer.setCurrentPreset((EqualizerPreset) presets.get(position));
        controller.activity.updatePresetName(controller.equalizer.getCurrentPreset().name);
    }
}
