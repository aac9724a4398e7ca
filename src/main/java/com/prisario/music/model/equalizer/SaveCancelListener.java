/*
 * Cancel button of the save dialog: it dismisses the stored dialog through the controller's
 * activity, so no preset is inserted.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;

/**
 * Closes the save dialog without saving.
 */
final class SaveCancelListener implements DialogInterface.OnClickListener {

    final EqualizerController controller;
    private final CommonDialogParams dialog;

    SaveCancelListener(EqualizerController controller, CommonDialogParams dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The DialogInterface argument is ignored; the params given at construction choose the
        // dialog to close.
        CommonDialog.dismiss(controller.activity, dialog);
    }
}
