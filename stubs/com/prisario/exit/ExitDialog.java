// Stand-in for the outside library com.prisario.exit: the exit confirm dialog.
package com.prisario.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitDialog {

    // onExit runs when the user confirms.
    public static void show(Activity activity, DialogInterface.OnClickListener onExit) {
        new AlertDialog.Builder(activity).setTitle("Exit").setMessage("Close the app?")
                .setPositiveButton("Exit", onExit).setNegativeButton(android.R.string.cancel, null).show();
    }
}
