/*
 * Folder list screen. onCreateView builds the recycler view, empty view and title bar, creates the
 * adapter, then calls ActionBarHelper.loadAsync. loadAsync leads to loadData, which fetches the -6
 * music sets, and onDataLoaded passes them to the adapter. The skin field is shared state:
 * FolderAdapter and FolderViewHolder read it directly, and applySkin replaces it. applySkin calls
 * the adapter, so the adapter must be created before applySkin runs.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;

import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class FolderFragment extends BaseFragment implements
		View.OnClickListener {
	private MusicRecyclerView recyclerView;
	private View titleLayout;
	private View emptyView;
	private FolderAdapter adapter;
	/**
	 * Package-private so that the adapter and its row holders can pick artwork and colours from
	 * it.
	 */
	SkinStyle skin = MyApplication.instance.skin;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_folder, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		// Created before applySkin (called below), which calls notifyDataSetChanged on this
		// adapter.
		adapter = new FolderAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		titleLayout = view.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);
		((TextView) titleLayout.findViewById(R.id.folder_title)).setText(MusicSetProvider.getTitle(-6));
		((BaseActivity) this.activity).setActionBarHeight(this.titleLayout);
		// Starts loading only after the adapter is attached, so onDataLoaded has somewhere to put
		// the result.
		ActionBarHelper.loadAsync(this);
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// Guards against a load result arriving when no view has been created.
		if (adapter != null) {
			adapter.setItems((List) data);
		}
	}

	@Override
	public final void onDataRefresh() {
		// A refresh repeats the same load path as first creation.
		ActionBarHelper.loadAsync(this);
	}

	@Override
	protected final Object loadData() {
		return EqualizerPresetManager.getInstance().getMusicSets(-6);
	}

	@Override
	public final void applySkin() {
		// Re-reads the application skin. Holders that already exist set their colours in their
		// constructors and keep them, while the rebind below redraws each row's artwork with the
		// new default.
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(this.emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleColor());
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		// One listener serves all three title buttons, told apart by view id.
		switch (view.getId()) {
		case R.id.folder_back:
			goBack();
			break;
		case R.id.folder_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.folder_more:
			// The popup gets the same -6 key and is anchored to the pressed button.
			new MoreMenuPopup(activity, -6).show(view);
			break;
		}
	}
}
