/*
 * Click handler that closes the song menu dialog, then opens SongDetailDialog for that dialog's
 * song in the same fragment manager.
 */
package com.prisario.music.dialog;

import android.view.View;

final class MenuDetailClickListener implements View.OnClickListener {
    private final MusicMenuDialog dialog;

    MenuDetailClickListener(MusicMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SongDetailDialog.newInstance(dialog.music).show(dialog.getFragmentManager(), null);
    }
}
