/*
 * Binds a list of MusicSet items to SetItemHolder rows for SetListFragment, in either list or grid
 * mode. setGridMode records the mode and the image size, and onCreateViewHolder and
 * onBindViewHolder read them. A mode change therefore affects only holders created or bound
 * afterwards. Items are held as a raw List, and each entry is cast to MusicSet when bound.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * SetListFragment界面使用的adapter
 * 
 */
final class SetListAdapter extends BaseAdapter2 {

	private LayoutInflater inflater;// 用于创建View实例
	private String suffix;// 可播放总数字符串常量
	final SetListFragment owner;
	private List items;
	private int imageSize;
	private boolean gridMode ;

	public SetListAdapter(SetListFragment fragment, LayoutInflater inflater) {
		owner = fragment;
		this.inflater = inflater;
		// Built once; a set of 12 songs shows "12", a space, then the localised string.
		suffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public int getItemViewType(int position) {
		// The view type only mirrors the current mode.
		return gridMode ? 1 : 2;
	}
	
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		SetItemHolder itemHolder = (SetItemHolder) holder;
		MusicSet musicSet = (MusicSet) items.get(position);
		// Art is loaded square at imageSize, with a default resource chosen by the fragment's
		// setId and the mode.
		AlbumArtLoader.loadImage(itemHolder.albumImage, musicSet, imageSize, imageSize,
				owner.skin.getDefaultArtResource(owner.setId, gridMode));
		
		itemHolder.titleView.setText(musicSet.getName());
		itemHolder.titleView.setTextColor(owner.skin.getPrimaryTextColor());
		itemHolder.artistView.setText(musicSet.getCount() + suffix);
		itemHolder.artistView.setTextColor(owner.skin.getSecondaryTextColor());
		itemHolder.item = musicSet;
		// Re-attached on every bind so the menu button reports to the holder that now shows this
		// set.
		itemHolder.menuButton.setOnClickListener(itemHolder);
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify; SetListFragment follows it by installing a new layout manager.
	 */
	public void setGridMode(boolean gridMode, int imageSize){
		this.imageSize = imageSize;
		this.gridMode = gridMode;
	}
	@Override
	public int getItemCount() {
		// With no items yet the list is simply empty.
		return items != null ? items.size() : 0;
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(gridMode? R.layout.support_simple_spinner_dropdown_item : R.layout.fragment_album_list_item, null);
		return new SetItemHolder(owner, view);
	}
	
}
