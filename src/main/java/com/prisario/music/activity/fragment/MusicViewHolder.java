/*
 * Holds one playlist row of MainFragment's list, keeping the shown MusicSet and its owning
 * fragment. A row tap opens the set's track list and the menu button opens the set's menu, both
 * only when the owner is in type 0. As a DragStateListener it highlights the row while dragged and
 * restores the owner's current skin background afterwards.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class MusicViewHolder extends BaseViewHolder implements View.OnClickListener, DragStateListener {
    final MainFragment owner;
    /**
     * The set shown by this row; clicks read it at click time, so it must be set before the row
     * can be tapped.
     */
    MusicSet musicItem;
    ImageView albumImage, menuButton;
    TextView titleText, artistText;
    View splitLine;


    public MusicViewHolder(MainFragment owner, View view) {
        super(view);
        this.owner = owner;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleText = (TextView) view.findViewById(R.id.music_item_title);
        artistText = (TextView) view.findViewById(R.id.music_item_artist);
        splitLine = view.findViewById(R.id.music_item_splite);
        // Rows of non-interactive screens get no listeners, matching the header banners.
        if (owner.targetType == 0) {
            this.itemView.setOnClickListener(this);
            this.menuButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // Both listeners share this method; any view other than the menu button counts as a row
        // tap.
        if (view == menuButton) {
            SetMenuFragment.newInstance(musicItem).show(owner.getFragmentManager(), null);
        } else {
            ((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(musicItem));
        }
    }

    @Override
    public final void onItemSelected() {
        // A fixed highlight color while the row is being dragged.
        itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        // Reads the owner's skinStyle at drop time, so a skin change during the drag is respected.
        ViewUtil.setBackground(itemView, owner.skinStyle.getItemBackground());
    }
}
