package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * One cell of {@link SkinAdapter}.
 */
final class SkinItemHolder {
    final SkinAdapter adapter;
    int position;
    ImageView image;
    View add;
    ImageView check;

    SkinItemHolder(SkinAdapter adapter) {
        this.adapter = adapter;
    }
}
