/*
 * ItemTouchHelper callback for reordering rows. Only holders implementing DragStateListener can be
 * dragged or dropped onto, each move is reported as a pair of adapter positions, and those holders
 * hear when a drag starts and ends. Swiping is off.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags the rows that are DragStateListeners and tells the listener (without one: the adapter) of
 * each move, in adapter positions.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    /**
     * Long press starts drags by default; after disableLongPressDrag, drags start only through
     * ItemTouchHelper.startDrag.
     */
    private boolean longPressDrag = true;

    public DragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public void disableLongPressDrag() {
        longPressDrag = false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DragStateListener)) {
            return 0;
        }
        // Zero swipe flags mean onSwiped is never called.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        if (!(target instanceof DragStateListener)) {
            return false;
        }
        (listener != null ? listener : (ItemMoveListener) recyclerView.getAdapter()).onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
        // With no listener given, the line above casts the adapter to ItemMoveListener, which
        // throws if it isn't one; the move is reported there before the RecyclerView is told.
        recyclerView.getAdapter().notifyItemMoved(holder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // When a drag ends this is called with ACTION_STATE_IDLE and a null holder, so only the
        // start reaches onItemSelected.
        if (holder instanceof DragStateListener && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ((DragStateListener) holder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Runs once the dropped row settles, giving the holder its onItemClear.
        if (holder instanceof DragStateListener) {
            ((DragStateListener) holder).onItemClear();
        }
    }
}
