/*
 * Rescales and fades every visible page on each scroll step.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * While the pager scrolls, pages shrink and fade with their distance from the centre.
 */
final class PageChangeListener extends RecyclerView.OnScrollListener {
    private final PlayContentFragment owner;

    PageChangeListener(PlayContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int width = owner.pager.getWidth();
        // The width > 0 test skips the pass before layout, when the division below would be by
        // zero.
        for (int i = 0; i < owner.pager.getChildCount() && width > 0; i++) {
            View page = owner.pager.getChildAt(i);
            // Distance of the page centre from the pager centre as a fraction of its width, capped
            // at 1: width 1000, page left 250 and width 1000 give |750 - 500| / 1000 = 0.25, so
            // scale 0.95 and alpha 0.875.
            float offset = Math.min(1f, Math.abs(page.getLeft() + page.getWidth() / 2f - width / 2f) / width);
            page.setScaleX(1 - offset * 0.2f);
            page.setScaleY(1 - offset * 0.2f);
            page.setAlpha(1 - offset * 0.5f);
        }
    }
}
