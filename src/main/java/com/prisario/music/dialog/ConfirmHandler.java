package com.prisario.music.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lb.library.progress.ProgressDialogHelper;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.service.MusicPlayService;

/** Gets the end of a delete thread (msg.obj: the activity): closes the progress, tells of the change. */
final class ConfirmHandler extends Handler {
    ConfirmHandler(ConfirmDialogFragment fragment) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = (Activity) msg.obj;
        ProgressDialogHelper.dismiss();
        MusicPlayService.notifyDataChanged(activity);
        if (activity instanceof ActivityEdit) {
            ((ActivityEdit) activity).refresh();
        }
    }
}
