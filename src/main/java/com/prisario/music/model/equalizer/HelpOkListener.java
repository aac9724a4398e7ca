/*
 * Button listener that dismisses the help dialog it was built with, through the controller's
 * activity; it changes no equalizer state.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;

/**
 * Closes the tip shown when the effects can't be made.
 */
final class HelpOkListener implements DialogInterface.OnClickListener {

    final EqualizerController controller;
    private final CommonDialogParams dialog;

    HelpOkListener(EqualizerController controller, CommonDialogParams dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The stored params choose the dialog to close; the DialogInterface argument is not used.
        CommonDialog.dismiss(controller.activity, dialog);
    }
}
