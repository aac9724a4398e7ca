/*
 * Handles a tap in the reverb list: it closes the dialog, stores the row position as the reverb
 * index and refreshes the reverb label.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Picks a reverb; list positions are the reverb index.
 */
final class ReverbClickListener implements AdapterView.OnItemClickListener {

    final EqualizerController controller;
    private final ListDialogParams dialog;

    ReverbClickListener(EqualizerController controller, ListDialogParams dialog, List reverbList) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListDialog.dismiss(controller.activity, dialog);
        // The position is passed straight through, so the list must follow the PresetReverb preset
        // numbers that apply() sends it to.
        controller.equalizer.setReverbIndex(position);
        controller.activity.updateReverbName(controller.getCurrentPresetName());
    }
}
