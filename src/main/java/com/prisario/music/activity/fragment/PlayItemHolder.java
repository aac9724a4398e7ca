/*
 * One row of the play queue list. The adapter fills the song and the views on each bind. Clicks
 * either remove the song or play its row through MusicPlayService. Pressing the album image starts
 * a drag through the owner's ItemTouchHelper, and the drag callbacks highlight the row, then
 * restore the skin background and tell the service to update the queue.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class PlayItemHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, DragStateListener {
    ImageView albumView;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    PlayStateView stateView;
    /**
     * Assigned by the adapter on each bind; the menu button removes this song.
     */
    Music song;
    final PlayQueueFragment owner;

    public PlayItemHolder(PlayQueueFragment f, View itemView) {
        super(itemView);
        this.owner = f;
        albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuView = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        stateView = (PlayStateView) itemView.findViewById(R.id.music_item_state);
        // The indicator colour is fixed from the owner's skin when the holder is made.
        stateView.setColor(owner.skin.themeColor);
        stateView.refresh();
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, DrawableUtil.createSelector(0x0DFFFFFF, 0x0D000000));
        menuView.setOnClickListener(this);
        // the album image works as the drag handle
        albumView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == menuView) {
            // The menu button removes the song from the queue instead of opening a menu.
            MusicPlayService.removeMusic(owner.activity, song);
        } else {
            // A row click plays by the adapter position, not by the stored song.
            MusicPlayService.playPosition(owner.activity, getAdapterPosition());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The drag starts as soon as the finger goes down. Long-press drag is disabled in the
            // fragment, so this handler is the only way a row starts moving.
            owner.itemTouchHelper.startDrag(this);
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(0x80CCCCCC);
    }

    @Override
    public void onItemClear() {
        // Once the drop ends, the skin background replaces the highlight and the service is told
        // to update its queue.
        ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
        MusicPlayService.sendAction(owner.activity, "opraton_action_update_music_queue");
    }
}
