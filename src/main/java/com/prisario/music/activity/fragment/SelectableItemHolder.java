/*
 * Row of a multi-select song list owned by AddToListFragment. The constructor colours the row once
 * from the fragment's skin. Each tap toggles the menu button's selected state, adds or removes the
 * bound song in the fragment's selectedMusics, and asks the fragment to refresh its selection
 * display.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * 可多选的歌曲列表项，点击时切换选中状态
 */
final class SelectableItemHolder extends BaseViewHolder implements View.OnClickListener {
    TextView titleView, artistView;
    ImageView albumImage, menuButton;
    View splitView;
    /**
     * Must be set before the row is tapped, since onClick adds or removes exactly this object.
     */
    Music song;
    final AddToListFragment fragment;

    public SelectableItemHolder(AddToListFragment fragment, View itemview) {
        super(itemview);
        this.fragment = fragment;
        albumImage = (ImageView) itemview.findViewById(R.id.music_item_album);
        menuButton = (ImageView) itemview.findViewById(R.id.music_item_menu);
        titleView = (TextView) itemview.findViewById(R.id.music_item_title);
        artistView = (TextView) itemview.findViewById(R.id.music_item_artist);
        splitView = itemview.findViewById(R.id.music_item_splite);
        // The divider view is optional in the layout.
        if(splitView != null){
        	splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
        titleView.setTextColor(fragment.skin.getPrimaryTextColor());
        artistView.setTextColor(fragment.skin.getSecondaryTextColor());
        menuButton.setImageDrawable(fragment.skin.getSelectAllDrawable(fragment.activity));
    }


    @Override
    public void onClick(View v) {
        // The button's selected flag decides whether the song is added or removed, so it has to
        // agree with selectedMusics whenever the row is bound.
        menuButton.setSelected(!menuButton.isSelected());
        if (menuButton.isSelected()) {
            fragment.selectedMusics.add(song);
        } else {
            fragment.selectedMusics.remove(song);
        }
        fragment.refreshSelectionState();
    }
}
