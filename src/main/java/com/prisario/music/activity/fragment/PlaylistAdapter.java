/*
 * Lists MainFragment's music sets in a grid or list layout and lets the user reorder them by
 * dragging. The layout is chosen from the fragment's gridMode when each holder is created. Colours
 * and placeholder art are read from the fragment's skinStyle on each bind. A move swaps two
 * entries and numbers every set 1..n in the new order, then hands a copy of the list to a save
 * task.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class PlaylistAdapter extends BaseAdapter2 implements ItemMoveListener {
	final MainFragment outer;
	private LayoutInflater inflater;
	/**
	 * Width and height in pixels for loaded artwork; stays 0 until setImageSize is called.
	 */
	private int coverSize;
	private List sets;
	private String suffix;

	public PlaylistAdapter(MainFragment fragment, LayoutInflater layoutInflater) {
		outer = fragment;
		inflater = layoutInflater;
		suffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final int getItemCount() {
		// Reports 0 until setItems supplies a list.
		return sets == null ? 0 : sets.size();
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view;
		if (outer.gridMode) {
			view = inflater.inflate(R.layout.fragment_main_grid_item, null);
		} else {
			view = inflater.inflate(R.layout.fragment_main_list_item, null);
		}
		return new MusicViewHolder(outer, view);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		MusicViewHolder musicViewHolder = (MusicViewHolder) baseViewHolder;
		
		MusicSet musicSet = (MusicSet) sets.get(position);
		musicViewHolder.musicItem = musicSet;
		// the first entry always shows the default artwork
		if(position == 0){
			musicViewHolder.albumImage.setTag("");
			musicViewHolder.albumImage.setImageResource(outer.skinStyle.getDefaultArtResource(1, outer.gridMode));
		}else{
			AlbumArtLoader.loadImage(musicViewHolder.albumImage, musicSet, 
					coverSize, coverSize, outer.skinStyle.getDefaultArtResource(2, outer.gridMode));
		}
		musicViewHolder.titleText.setText(musicSet.getName());
		musicViewHolder.artistText.setText(new StringBuilder(String.valueOf(musicSet.getCount()))
				.append(suffix).toString());
		ViewUtil.setBackground(baseViewHolder.itemView, outer.skinStyle.getItemBackground());
		musicViewHolder.menuButton.setImageResource(outer.skinStyle.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// Only a layout that has a split line gets one; it is hidden on the first row.
		if (musicViewHolder.splitLine != null) {
			musicViewHolder.splitLine.setBackgroundColor(outer.skinStyle.getDividerColor());
			musicViewHolder.splitLine.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
		}
		musicViewHolder.titleText.setTextColor(outer.skinStyle.getPrimaryTextColor());
		musicViewHolder.artistText.setTextColor(outer.skinStyle.getSecondaryTextColor());
	}

	public final void setItems(List list) {
		sets = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemViewType(int position) {
		// Position 1 reports view type 2, and all other positions use the base class type.
		return  position == 1? 2 : super.getItemViewType(position);
	}

	public final void setImageSize(int size) {
		coverSize = size;
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// Adapter positions are one more than list indices: moving from 3 to 4 swaps sets[2] and
		// sets[3].
		int fromIndex = fromPosition - 1;
		int toIndex = toPosition - 1;
		if (sets == null || fromIndex >= getItemCount() || toIndex >= getItemCount()) {
			return;
		}
		Collections.swap(sets, fromIndex, toIndex);
		// renumber a copy of the new order and store it
		final List list = new ArrayList(sets);
		fromPosition = 0;
		while (fromPosition < list.size()) {
			((MusicSet) list.get(fromPosition)).setSort(fromPosition + 1);
			fromPosition++;
		}
		ActionBarHelper.execute(new SaveSetOrderTask(this, list));
	}
}
