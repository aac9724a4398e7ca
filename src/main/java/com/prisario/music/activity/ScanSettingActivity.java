/*
 * Lets the user browse folders, starting from the device storage roots, and confirm a choice with
 * RESULT_OK. onCreate finds the views, creates the adapter, loads the roots and shows the root
 * level, in that order, because both showing methods refresh the adapter and the path label. The
 * depth counter and currentPath are shared by the showing methods, onClick and onBackPressed. Each
 * opened folder adds one to depth, and back goes up one level. At depth 1 back returns to the root
 * listing instead of the parent folder. At depth 0 back leaves the screen.
 */
package com.prisario.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.StorageUtil;
import com.lb.library.ViewUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class ScanSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * File objects for each storage path; when empty, the root level falls back to listing "/".
	 */
	private ArrayList storageRoots = new ArrayList();
	/**
	 * Last path passed to showDirectory; back at depth 2 or more lists its parent.
	 */
	private String currentPath;
	private String rootPath;
	private TextView pathText;
	// 0 shows the storage roots, each opened folder adds one level
	private int depth;
	private PathAdapter adapter;
	String musicCountSuffix;
	List musicSets;
	final ArrayList entries = new ArrayList<File>();
	SkinStyle skin = MyApplication.instance.skin;
	private View divider;
	private Comparator fileComparator = new FileSortComparator(this);
	private FileFilter directoryFilter = new DirectoryFilter(this);

	/**
	 * The label always shows the new path, but the list changes only for an existing, readable
	 * directory; otherwise the previous entries stay on screen.
	 */
	private void showDirectory(String path) {
		currentPath = path;
		pathText.setText(currentPath);
		File file = new File(currentPath);
		if (file.exists() && file.canRead() && file.isDirectory()) {
			File[] files = file.listFiles(directoryFilter);
			entries.clear();
			// listFiles returns null on an I/O error, which leaves an empty list rather than a
			// crash.
			if (files != null) {
				entries.addAll(Arrays.asList(files));
			}
			Collections.sort(entries, fileComparator);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The storage roots are listed as entries themselves, because they need not share a readable
	 * parent, and the label reads "/storage"; depth is left unchanged.
	 */
	private void showRootLevel() {
		if (storageRoots.isEmpty()) {
			rootPath = "/";
			showDirectory("/");
		} else {
			rootPath = "/storage";
			entries.clear();
			entries.addAll(storageRoots);
			adapter.notifyDataSetChanged();
			pathText.setText(rootPath);
		}
	}

	/**
	 * Resets depth to 0 so navigation restarts at the root level that is shown next.
	 */
	private void loadStorageRoots() {
		depth = 0;
		storageRoots.clear();
		for (String str : StorageUtil.getStoragePaths(getApplicationContext())) {
			storageRoots.add(new File(str));
		}
	}

	@Override
	public void onBackPressed() {
		if (depth == 0) {
			super.onBackPressed();
		} else if (depth == 1) {
			depth--;
			showRootLevel();
		} else {
			depth--;
			// Example: at depth 3 on /a/b/c, depth becomes 2 and /a/b is listed.
			showDirectory(new File(currentPath).getParentFile().getAbsolutePath());
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.scan_setting_path_back) {
			onBackPressed();
		} else if (view.getId() == R.id.scan_setting_path_start) {
			setResult(RESULT_OK);
			finish();
		} else {
			// Item views carry their list position as a tag stored under the title view's id.
			int position = ((Integer) view.getTag(R.id.scan_setting_item_title)).intValue();
			File file = adapter.getFile(position);
			// Depth grows only when a directory is opened, so it keeps matching the number of back
			// steps to the root level.
			if (file.isDirectory()) {
				depth++;
				showDirectory(file.getAbsolutePath());
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Events.loadAndShowAds("scan_click", this);
		setContentView(R.layout.abc_activity_chooser_view_list_item);
		musicSets = EqualizerPresetManager.getInstance().getMusicSets(-6);
		musicCountSuffix = getString(R.string.des_all_music);
		ListView listView = (ListView) findViewById(R.id.scan_setting_path_list);
		listView.setDivider(new ColorDrawable(skin.getDividerColor()));
		listView.setDividerHeight(1);
		adapter = new PathAdapter(this);
		listView.setAdapter(adapter);
		findViewById(R.id.scan_setting_path_back).setOnClickListener(this);
		View startButton = findViewById(R.id.scan_setting_path_start);
		ViewUtil.setBackground(startButton, skin.getItemBackground());
		startButton.setOnClickListener(this);
		findViewById(R.id.scan_setting_bottom).setBackgroundColor(
				skin.getBarColor());
		pathText = (TextView) findViewById(R.id.scan_setting_path_dir);
		pathText.setBackgroundColor(skin.getBarColor());
		pathText.setTextColor(skin.getPrimaryTextColor());
		divider = findViewById(R.id.scan_setting_divider);
		divider.setBackgroundColor(skin.getDividerColor());
		View titleLayout = findViewById(R.id.scan_title_layout);
		titleLayout.setBackgroundColor(skin.getTitleColor());
		setActionBarHeight(titleLayout);
		// Must run before showRootLevel, which picks its branch by whether any roots were found.
		loadStorageRoots();
		showRootLevel();
	}

}
