/*
 * Base for the app's dialogs: no title bar, not cancellable unless a subclass says so, and an
 * optional fixed height set through setWrapContent, with the width then taken from ScreenUtil.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.lb.library.ScreenUtil;

public class BaseDialogFragment extends DialogFragment {
    public Activity activity;
    private int height;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onStart can size the window for the hosting activity.
        activity = (Activity) context;
    }

    /** Back and outside touches close the dialog only when this is true. */
    protected boolean isBackEnabled() {
        return false;
    }

    public void setWrapContent(int height) {
        this.height = height;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(isBackEnabled());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A height of 0, the default, leaves the window at its own size.
        if (height != 0) {
            getDialog().getWindow().setLayout(ScreenUtil.getDialogWidth(activity), height);
        }
    }
}
