// Stand-in for the outside library com.lb.library: a message or custom-view dialog's content.
package com.lb.library.dialog;

import android.view.View;

public class CommonDialogParams extends DialogParams {
    public String message;
    public int messageColor;
    public int messageTextSize;
    // shown instead of the message when set
    public View contentView;
}
