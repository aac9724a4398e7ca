/*
 * Plain holder around an item view, used for rows and the header.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
