/*
 * Holds the title, artist and remove views of one list row.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

final class CurrentListViewHolder {
    TextView titleView;
    TextView artistView;
    View removeView;

    CurrentListViewHolder(CurrentListAdapter adapter) {
    }
}
