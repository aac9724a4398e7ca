/*
 * Row view for one playlist in PlaylistFragment's list: it finds its child views, styles them once
 * from the fragment's skin, and reacts to clicks and drag state. The adapter stores the bound set
 * in musicSet. A click on the menu icon opens SetMenuFragment for it, and any other click on the
 * row opens its song list in MainActivity. While an item is selected for dragging its background
 * becomes a fixed colour, and onItemClear restores the skin background.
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

final class PlaylistItemHolder extends BaseViewHolder implements
	View.OnClickListener, DragStateListener {
    ImageView albumImage;
    TextView titleView;
    TextView artistView;
    ImageView menuImage;
    View splitView;
    /**
     * Assigned in PlaylistAdapter2.onBindViewHolder, so it holds whichever set this recycled row
     * last showed.
     */
    MusicSet musicSet;
    final PlaylistFragment fragment;

    public PlaylistItemHolder(PlaylistFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumImage = this.itemView.findViewById(R.id.music_item_album);
        this.menuImage = this.itemView.findViewById(R.id.music_item_menu);
        this.titleView = this.itemView.findViewById(R.id.music_item_title);
        this.artistView = this.itemView.findViewById(R.id.music_item_artist);
        this.splitView = this.itemView.findViewById(R.id.music_item_splite);
        this.itemView.setOnClickListener(this);
        // Colours and backgrounds use the skin held by the fragment when the holder is created.
        ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
        this.menuImage.setImageResource(fragment.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        // The divider may be absent from the layout, so it is styled only when found.
        if(this.splitView != null) {
            this.splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }

        this.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
        this.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
    }

    @Override
    public final void onClick(View view) {
        // The menu icon's listener is attached at bind time. Every other click reaches this method
        // through itemView's listener.
        if(view == this.menuImage) {
            SetMenuFragment.newInstance(this.musicSet).show(this.fragment.getFragmentManager(), null);
        } else {
            ((MainActivity)this.fragment.activity).showFragment(MusicListFragment.newInstance(this.musicSet));
        }

    }

    @Override
    public final void onItemClear() {
        // This undoes the solid colour set by onItemSelected by putting back the skin's item
        // background.
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }

    @Override
    public final void onItemSelected() {
        // highlight while the item is being dragged
        this.itemView.setBackgroundColor(-858993460);
    }
}
