/*
 * Subclasses supply rows through the no-argument onCreateViewHolder() and the usual bind and count
 * methods. When a header view is set, getAdapter() returns an inner wrapper that places the header
 * at position 0, binds row n at wrapper position n+1, and forwards this adapter's change events
 * shifted up by one. MusicRecyclerView calls getAdapter() itself in setAdapter. In a
 * GridLayoutManager the wrapper gives the header the full row.
 */
package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose rows may follow a header view. getItemCount() counts the rows of
 * the list; with a header, the RecyclerView gets getAdapter() (header first), and every position
 * it hands out is one ahead of the list.
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Row view types must differ from -1, or rows would be built as the header.
     */
    private static final int TYPE_HEADER = -1;
    private View headerView;

    public abstract BaseViewHolder onCreateViewHolder();

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is dropped, so every row holder comes from the no-argument factory.
        return onCreateViewHolder();
    }

    /** The adapter a RecyclerView shows: this one, or with a header this one behind its header. */
    public RecyclerView.Adapter getAdapter() {
        // With a header set, each call builds a new wrapper, and each wrapper registers its own
        // observer on this adapter.
        return headerView == null ? this : new HeaderAdapter();
    }

    private final class HeaderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        HeaderAdapter() {
            BaseAdapter2.this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // A change to list rows 2..4 (start 2, count 3) is reported as wrapper items
                    // 3..5.
                    notifyItemRangeChanged(start + 1, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the list for the header, so an empty list still gives 1.
            return BaseAdapter2.this.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : BaseAdapter2.this.getItemViewType(position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height.
                headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new BaseViewHolder(headerView);
            }
            return BaseAdapter2.this.onCreateViewHolder();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Position 0 is the header and needs no binding; wrapper position 3 binds list row 2.
            if (position > 0) {
                BaseAdapter2.this.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The header takes every span, e.g. 3 of 3 in a three-column grid, while
                        // each row takes one.
                        return position == 0 ? manager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
