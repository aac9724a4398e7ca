/*
 * Cancel button of the rename dialog: it dismisses the dialog passed to the callback and leaves
 * the preset untouched.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Closes the rename dialog without renaming.
 */
final class RenameCancelListener implements DialogInterface.OnClickListener {

    RenameCancelListener(EqualizerController controller) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
