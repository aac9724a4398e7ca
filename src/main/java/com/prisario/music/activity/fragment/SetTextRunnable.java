/*
 * Runnable that sets a fixed text on a TextView when run, letting MainFragment post a label change
 * to run later.
 */
package com.prisario.music.activity.fragment;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {
    private final TextView textView;
    private final String text;

    SetTextRunnable(MainFragment fragment, TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        textView.setText(text);
    }
}
