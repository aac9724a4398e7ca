/*
 * Shows one artist's page: a header image and title above a two-tab pager. The first tab lists the
 * artist's songs (MusicListFragment) and the second lists the artist's albums (SetListFragment,
 * looked up by artist name). newInstance stores the MusicSet in the arguments, and onCreateView
 * reads it back, builds the pager through the child fragment manager and restores the selected
 * tab. onSaveInstanceState writes that tab index under the same key. The back and search buttons
 * go through onClick, and applySkin re-reads the application skin to recolour the tab indicator.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.adapter.FragmentTitleAdapter;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	/**
	 * Starting value only; applySkin reloads it from the application each time, so later skin
	 * changes are picked up.
	 */
	private SkinStyle skin = MyApplication.instance.skin;
	private MusicSet artist;

	public static ArtistFragment newInstance(MusicSet artist) {
		ArtistFragment fragment = new ArtistFragment();
		Bundle b = new Bundle();
		b.putSerializable("set", artist);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			artist = (MusicSet) getArguments().getSerializable("set");
		}
		// Falls back to an empty set with id -4 so the rest of the method never dereferences null;
		// SetItemHolder uses the same id to decide to open this fragment.
		if (artist == null) {
			artist = new MusicSet(-4, "");
		}
		View view = inflater.inflate(R.layout.fragment_artist, null);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);

		// The fragment list and the title list are matched by index, so a new tab must be added to
		// both at the same position.
		List<BaseFragment> list = new ArrayList<BaseFragment>(2);
		list.add(MusicListFragment.newInstance(artist));
		list.add(SetListFragment.newInstanceForArtist(artist.getName()));

		List<String> titles = new ArrayList<String>(2);
		titles.add(activity.getString(R.string.music));
		titles.add(activity.getString(R.string.album));
		android.support.v4.app.FragmentManager manager = getChildFragmentManager();

		pager.setAdapter(new FragmentTitleAdapter(manager, list, titles));
		tabs.setViewPager(pager);

		// Art is requested at full screen width by 200dp, with the large album drawable passed as
		// the default resource.
		AlbumArtLoader.loadImage((ImageView) view.findViewById(R.id.artist_image), artist,
				ScreenUtil.getScreenWidth(activity), DensityUtil.dp2px(activity, 200),
				R.drawable.th_album_large);
		((TextView) view.findViewById(R.id.artist_title)).setText(String.valueOf(artist.getName()));

		view.findViewById(R.id.artist_back).setOnClickListener(this);
		view.findViewById(R.id.artist_search).setOnClickListener(this);
		final View titleView = view.findViewById(R.id.main_title_layout);

		((BaseActivity) activity).setActionBarHeight(titleView);
		// Two opposite gradients from translucent black to transparent darken the top bar and the
		// tab strip where they lie over the artist image.
		ViewUtil.setBackground(titleView, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xcc000000, 0 }));
		ViewUtil.setBackground(view.findViewById(R.id.tabs_prarent), new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xcc000000, 0 }));
		
		// Restores the tab that was showing before recreation; the index is written in
		// onSaveInstanceState.
		if(savedInstanceState != null) {
			pager.setCurrentItem(savedInstanceState.getInt("pager_index"));
		}
		applySkin();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Guards against saving before onCreateView has built the pager.
		if(pager != null) {
			outState.putInt("pager_index", pager.getCurrentItem());
		}
	}

	@Override
	public void applySkin() {
		skin = MyApplication.instance.skin;
		tabs.setIndicatorColor(skin.themeColor);
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
		case R.id.artist_back:
			goBack();
			break;
		case R.id.artist_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
		default:
			break;
		}
	}

}
