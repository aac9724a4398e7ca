// Stand-in for the outside library com.lb.library: a dialog with a message or a custom view and buttons.
package com.lb.library.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class CommonDialog {

    public static void show(Activity activity, CommonDialogParams params) {
        View content = params.contentView;
        if (content == null) {
            content = DialogParams.text(new TextView(activity), params.message, params.messageColor, params.messageTextSize);
        }
        params.show(activity, content);
    }

    public static void dismiss(Activity activity, DialogParams params) {
        params.dismiss();
    }
}
