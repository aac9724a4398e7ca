/*
 * Watches its adapter for changes, inserts and removes. It shows the empty view when the count is
 * 0 and sets it GONE otherwise; a BaseAdapter2 is replaced by its getAdapter() result before being
 * set.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.view.BaseAdapter2;

/** A RecyclerView that shows its empty view while its adapter has no rows. */
public class MusicRecyclerView extends RecyclerView {
    private View emptyView;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            checkEmpty();
        }
    };

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof BaseAdapter2) {
            // With a header, the wrapper's count includes it, so it is never 0 and the empty view
            // stays hidden.
            adapter = ((BaseAdapter2) adapter).getAdapter();
        }
        // Leaving the old adapter first stops its events from toggling the empty view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        // A null adapter throws here.
        adapter.registerAdapterDataObserver(observer);
        checkEmpty();
    }

    private void checkEmpty() {
        // Does nothing until both an empty view and an adapter exist; setEmptyView checks again.
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
