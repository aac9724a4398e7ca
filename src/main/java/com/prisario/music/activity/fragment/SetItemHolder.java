/*
 * Row in a list of music sets built by SetListAdapter. The constructor picks the menu icon and the
 * bar and divider colours from the owning fragment's skin. onClick opens SetMenuFragment when the
 * menu button was clicked. Any other click navigates: sets with id -4 open ArtistFragment, and all
 * others open MusicListFragment.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.SetMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * {@link SetListAdapter} 的列表项
 * 
 */
final class SetItemHolder extends BaseViewHolder implements View.OnClickListener {
	TextView titleView, artistView;
	ImageView albumImage, menuButton;
	View splitView, bottomView;
	MusicSet item;
	final SetListFragment owner;

	public SetItemHolder(SetListFragment fragment, View itemview) {
		super(itemview);
		owner = fragment;
		albumImage = (ImageView) itemview.findViewById(R.id.music_item_album);
		menuButton = (ImageView) itemview.findViewById(R.id.music_item_menu);
		titleView = (TextView) itemview.findViewById(R.id.music_item_title);
		artistView = (TextView) itemview.findViewById(R.id.music_item_artist);
		splitView = itemview.findViewById(R.id.music_item_splite);
		bottomView = itemview.findViewById(R.id.bottom);
		// Chooses between the two menu icons by whether the skin is light.
		menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu: R.drawable.ic_item_menu_w);
		// The bottom and divider views exist only in some item layouts, so both are null-checked.
		if(bottomView != null) {
			bottomView.setBackgroundColor(fragment.skin.getBarColor());
		}
		if(splitView != null){
			splitView.setBackgroundColor(owner.skin.getDividerColor());
		}
		// Only the row is wired here; SetListAdapter attaches this same listener to menuButton on
		// each bind, which is what lets onClick see v == menuButton.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
	}

	@Override
	public void onClick(View v) {
		if (v == menuButton) {// 设置菜单
			SetMenuFragment.newInstance(item).show(owner.getFragmentManager(), null);
		} else {
			// -4 is also the id ArtistFragment gives itself when it receives no set, so such sets
			// go to the artist page.
			if(item.getId() == -4) {
				((MainActivity) owner.activity).showFragment(ArtistFragment.newInstance(item));
			}else {
				((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(item));
			}
		}
	}
}
