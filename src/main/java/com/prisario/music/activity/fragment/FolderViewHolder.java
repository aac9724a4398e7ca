/*
 * Holds one folder row. The constructor finds the row's views and applies colours from the
 * fragment's skin once. Clicks go through a single listener: the menu button opens a
 * SetMenuFragment for the row's set, and any other click opens that set's MusicListFragment.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class FolderViewHolder extends BaseViewHolder implements
		View.OnClickListener {
	/**
	 * Assigned by FolderAdapter.onBindViewHolder. It stays null until the first bind.
	 */
	MusicSet item;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleText;
	TextView artistText;
	TextView desText;
	View divider;

	final FolderFragment outer;

	public FolderViewHolder(FolderFragment fragment, View view) {
		super(view);
		this.outer = fragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		titleText = (TextView) view.findViewById(R.id.music_item_title);
		artistText = (TextView) view.findViewById(R.id.music_item_artist);
		desText = (TextView) view.findViewById(R.id.music_item_des);
		divider = view.findViewById(R.id.music_item_splite);
		// A light theme gets the dark icon variant, any other theme the white one.
		menuButton
				.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu
						: R.drawable.ic_item_menu_w);
		// The divider view may be absent from the inflated layout, so it is only coloured when
		// found.
		if (this.divider != null) {
			divider.setBackgroundColor(fragment.skin.getDividerColor());
		}
		titleText.setTextColor(fragment.skin.getPrimaryTextColor());
		artistText.setTextColor(fragment.skin.getSecondaryTextColor());
		desText.setTextColor(fragment.skin.getSecondaryTextColor());
		// The row listener is attached here, once per holder. The menu button's listener is
		// attached on every bind by the adapter.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

	@Override
	public final void onClick(View view) {
		// Both the row and the menu button report to this method, so the clicked view's identity
		// decides the action.
		if (view == menuButton) {
			SetMenuFragment.newInstance(item)
					.show(outer.getFragmentManager(), null);
		} else {
			((MainActivity) outer.activity)
					.showFragment(MusicListFragment.newInstance(item));
		}
	}
}
