/*
 * Plain holder for one skin cell: its position, preview image, add view and check mark.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * One cell of {@link SkinAdapter}.
 */
final class SkinItemHolder {
    int position;
    ImageView image;
    View add;
    ImageView check;

    SkinItemHolder(SkinAdapter adapter) {
    }
}
