/*
 * Builds the skin picture grid in code: 3 columns in portrait, 4 in landscape, with 10 dp spacing
 * and padding. It computes the cell size that SkinAdapter uses for image decoding. A picked
 * gallery image comes back through onActivityResult, is resolved to a file path, is added as a
 * type 1 skin, and becomes the active skin type. applySkin syncs the adapter with SkinManager: the
 * custom-mode flag, the list and the check mark.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinColorInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.StringUtils;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class SkinFragment extends BaseFragment {

	boolean customSkin;
	int columnWidth;
	int itemHeight;

	GridView gridView;
	private SkinAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridView = new GridView(activity);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A hint of 0 makes the scroll cache colour transparent.
		gridView.setCacheColorHint(0);
		int columns;
		if (ScreenUtil.isLandscape(activity)) {
			columns = 4;
		} else {
			columns = 3;
		}
		int spacing = DensityUtil.dp2px(activity, 10);
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setPadding(spacing, spacing, spacing, spacing);
		adapter = new SkinAdapter(this, inflater);
		gridView.setAdapter(adapter);
		// On a 1080 px portrait screen, 1080 / 3 = 360 px, and 360 × 1.78 = 640.8, truncated to
		// 640 px. Spacing and padding are not subtracted.
		columnWidth = ScreenUtil.getScreenWidth(activity) / columns;
		itemHeight = (int) (columnWidth * 1.78f);
		// Runs after the adapter exists, because it reads and updates the adapter.
		applySkin();
		return gridView;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result that carries data is treated as a picked image. A null intent changes
		// nothing.
		if (intent != null) {
			Uri uri = intent.getData();
			String filepath = StringUtils.getPath(activity, uri);
			// A URI that cannot be resolved to a file path shows a message and adds no skin.
			if (filepath == null) {
				ToastUtil.show(activity, R.string.skin_result_null);
			} else {
				SkinColorInfo colorInfo = new SkinColorInfo();
				colorInfo.type = 1;
				colorInfo.path = filepath;
				SkinManager.addSkin(activity, colorInfo);
				SkinManager.setSkinType(activity, 1);
				MyApplication.instance.notifySkinChanged();
			}
		}
	}

	final void startForResult(Intent intent) {
		// The request code is always 1.
		startActivityForResult(intent, 1);
	}

	@Override
	public final void applySkin() {
		customSkin = SkinManager.getSkinType(activity) == 1;
		List skins = SkinManager.getSkins(activity);
		// The list is reloaded only when its size differs from the adapter count minus the add
		// entry. For example, 4 stored skins and a count of 5 skip the reload.
		if (skins.size() + 1 != adapter.getCount()) {
			adapter.setSkins(skins);
		}
		if (customSkin) {
			adapter.setSelectedSkin(SkinManager.getColorInfo(activity));
		} else {
			// Outside custom mode, any check mark is cleared.
			adapter.setSelectedPosition(-1);
		}
	}
}
