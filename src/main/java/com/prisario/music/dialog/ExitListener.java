/*
 * Dialog click handler that stops playback and then finishes the popup's activity, whichever
 * button was pressed.
 */
package com.prisario.music.dialog;

import android.content.DialogInterface;

import com.prisario.music.service.MusicPlayService;

class ExitListener implements DialogInterface.OnClickListener {
    private final MoreMenuPopup popup;

    ExitListener(MoreMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicPlayService.stop(popup.activity);
        popup.activity.finish();
    }
}
