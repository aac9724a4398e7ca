/*
 * Shows one list row per folder-type MusicSet. Each row's title and subtitle come from the set's
 * file path, not from a stored name. Items arrive through setItems, and each row gets a
 * FolderViewHolder. Binding stores the set on the holder so that its click handlers know which
 * folder they act on.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import java.io.File;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class FolderAdapter extends BaseAdapter2 {
	private List items;
	private LayoutInflater inflater;
	private String allSongsSuffix;

	final FolderFragment outer;

	public FolderAdapter(FolderFragment fragment, LayoutInflater inflater) {
		this.outer = fragment;
		this.inflater = inflater;
		// Built once, with a leading space, so a count of 12 becomes "12" followed by a space and
		// the resource text.
		allSongsSuffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		FolderViewHolder viewHolder = (FolderViewHolder) holder;
		MusicSet musicSet = (MusicSet) items.get(position);
		// The placeholder art comes from the fragment's current skin, using the same -6 key the
		// fragment uses for its data and title.
		AlbumArtLoader.loadSetArtwork(viewHolder.albumImage, musicSet, outer.skin.getDefaultArtResource(-6, false));
		// The path is split, so "/sdcard/Music/Rock" gives the title "Rock" and the description
		// "/sdcard/Music".
		File file = new File(musicSet.getPath());
		viewHolder.titleText.setText(file.getName());
		viewHolder.artistText.setText(new StringBuilder(String.valueOf(musicSet.getCount())).append(allSongsSuffix).toString());
		viewHolder.desText.setText(file.getParent());
		// Holders are recycled, so the set must be reassigned on every bind, or a click would act
		// on an earlier row's folder.
		viewHolder.item = musicSet;
		viewHolder.menuButton.setOnClickListener(viewHolder);
	}

	public final void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		// Before the first load, items is null and the list shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_folder_list_item, null);
		return new FolderViewHolder(this.outer, view);
	}
}
