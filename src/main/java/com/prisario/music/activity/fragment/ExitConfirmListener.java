package com.prisario.music.activity.fragment;

import android.content.DialogInterface;

import com.prisario.music.service.MusicPlayService;

/**
 * Confirmed exit from the More menu: stops the service and closes the app.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    ExitConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicPlayService.stop(fragment.getActivity());
        fragment.getActivity().finish();
    }
}
