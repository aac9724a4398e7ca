/*
 * A PagerSnapHelper snaps each fling to one page. When scrolling goes idle, the snapped view's
 * adapter position is compared with the stored page, and if it differs, each listener gets the old
 * and new positions; scrollToPage moves without notifying anyone.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** A RecyclerView that turns one page at a time and tells when it settles on another page. */
public class RecyclerViewPager extends RecyclerView {
    private final ArrayList<OnPageChangedListener> listeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Last known page, starting at 0.
     */
    private int position;

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public void scrollToPage(int page) {
        // Negative pages are ignored; storing the page first means a later settle on it reports no
        // change.
        if (page >= 0) {
            position = page;
            scrollToPosition(page);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View view = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(getLayoutManager()) : null;
        // E.g. a stored page of 2 with the snap view at 3 gives onPageChanged(2, 3) to each
        // listener, in the order they were added.
        if (view != null && getChildAdapterPosition(view) != position) {
            int old = position;
            position = getChildAdapterPosition(view);
            for (OnPageChangedListener listener : listeners) {
                listener.onPageChanged(old, position);
            }
        }
    }
}
