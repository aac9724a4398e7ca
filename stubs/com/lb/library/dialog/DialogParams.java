// Stand-in for the outside library com.lb.library: the look and buttons its dialogs share.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogParams {
    public String title;
    public int titleColor;
    public int titleTextSize;
    public int buttonTextSize;
    public int width;
    public int height;
    public Drawable background;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public float dimAmount;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public Drawable positiveButtonBackground;
    public int positiveButtonTextColor;
    public String negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public Drawable negativeButtonBackground;
    public int negativeButtonTextColor;
    AlertDialog dialog;

    // Builds and shows the dialog around content; text sizes are in pixels, colour 0 keeps the default.
    final void show(Activity activity, View content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable).setView(content);
        if (title != null) {
            builder.setCustomTitle(text(new TextView(activity), title, titleColor, titleTextSize));
        }
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, positiveButtonListener);
        }
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, negativeButtonListener);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        if (positiveButtonText != null) {
            // The positive button closes the dialog only when its listener dismisses it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    v -> positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        }
        Window window = dialog.getWindow();
        if (background != null) {
            window.setBackgroundDrawable(background);
        }
        window.setLayout(width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(dimAmount);
        button(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveButtonTextColor, positiveButtonBackground);
        button(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeButtonTextColor, negativeButtonBackground);
    }

    final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static TextView text(TextView view, CharSequence text, int color, int size) {
        view.setText(text);
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding / 2);
        if (color != 0) {
            view.setTextColor(color);
        }
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return view;
    }

    private void button(Button button, int color, Drawable buttonBackground) {
        if (button == null) {
            return;
        }
        if (color != 0) {
            button.setTextColor(color);
        }
        if (buttonBackground != null) {
            button.setBackground(buttonBackground);
        }
        if (buttonTextSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        }
    }
}
