/*
 * Shows the music sets of one kind, chosen by setId, or, when built with newInstanceForArtist, the
 * albums of one artist. onCreateView reads the arguments, wires the title bar (hidden in artist
 * mode), builds the adapter and layout, and starts ActionBarHelper.loadAsync. loadData picks the
 * query, and onDataLoaded hands the result to the adapter. onStart starts loading again.
 * setLayoutType swaps between list and grid, and applySkin recolours the empty view and title bar
 * and rebinds the rows.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.util.MusicSettings;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ScreenUtil;

import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class SetListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * -5 when absent; -5 together with a non-null artist selects artist mode.
	 */
	int setId;
	private MusicRecyclerView recyclerView;
	private SetListAdapter adapter;
	private View emptyView;
	private View titleLayout;
	/**
	 * Read by SetItemHolder and SetListAdapter; applySkin refreshes it.
	 */
	SkinStyle skin = MyApplication.instance.skin;

	public static SetListFragment newInstanceForSet(int id) {
		SetListFragment fragment = new SetListFragment();
		Bundle b = new Bundle();
		b.putInt("setId", id);
		fragment.setArguments(b);
		return fragment;
	}
	
	private String artist;
	public static SetListFragment newInstanceForArtist(String artist) {
		SetListFragment fragment = new SetListFragment();
		Bundle b = new Bundle();
		b.putString("artist", artist);
		// Artist mode is marked by -5 plus the artist string, and loadData checks both.
		b.putInt("setId", -5);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			setId = getArguments().getInt("setId", -5);
			artist = getArguments().getString("artist", null);
		} else {
			setId = -5;
		}
		View view = inflater.inflate(R.layout.select_dialog_singlechoice_material, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		titleLayout = view.findViewById(R.id.main_title_layout);
		// In artist mode the title bar is hidden and its buttons are never wired.
		if(setId == -5 && artist != null) {
			titleLayout.setVisibility(View.GONE);
		}else {
			titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) titleLayout.findViewById(R.id.album_title)).setText(MusicSetProvider.getTitle(setId));
			((BaseActivity) activity).setActionBarHeight(titleLayout);
		}
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		adapter = new SetListAdapter(this, inflater);
		// Must run after the adapter exists, because setLayoutType sets grid mode on it.
		setLayoutType(MusicSettings.getInstance().getLayoutType(setId));
		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);
		ActionBarHelper.loadAsync(this);
		applySkin();
		return view;
	}

	@Override
	protected void onDataLoaded(Object data) {
		// Skips a result delivered while the adapter has not been built.
		if (adapter != null) {
			adapter.setItems((List<MusicSet>) data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionBarHelper.loadAsync(this);
	}

	@Override
	protected Object loadData() {
		// Artist mode asks for that artist's albums; every other case asks for the sets of setId.
		if(setId == -5 && artist != null) {
			return EqualizerPresetManager.getInstance().getAlbumsByArtist(artist);
		}	
		return EqualizerPresetManager.getInstance().getMusicSets(setId);
	}

	public void setLayoutType(int type) {
		// Does nothing before onCreateView has found the recycler view.
		if (recyclerView != null) {
			RecyclerView.LayoutManager manager = null;
			// Type 0 is a plain list with the default art size. Any other value is a grid of 2
			// columns, or 3 in landscape, with art as wide as a column: a 1920 px landscape width
			// gives 1920 / 3 = 640 px.
			if (type == 0) {
				manager = new LinearLayoutManager(activity);
				adapter.setGridMode(false, AlbumArtLoader.defaultSize);
			} else {
				int spanCount = 2;
				if (ScreenUtil.isLandscape(activity)) {
					spanCount = 3;
				}
				manager = new GridLayoutManager(activity, spanCount);
				adapter.setGridMode(true, ScreenUtil.getScreenWidth(activity) / spanCount);
			}
			recyclerView.setLayoutManager(manager);
		}
	}

	@Override
	public void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleColor());
		// Rebinding applies the new text colours and art defaults; colours set in SetItemHolder's
		// constructor change only in holders created afterwards.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_back:
			goBack();
			break;
		case R.id.album_more:
			// The more menu receives setId.
			new MoreMenuPopup(activity, setId).show(v);			
			break;
		case R.id.album_search:
			((MainActivity)activity).showFragment(SearchFragment.newInstance());
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
