/*
 * Shows every music in a list where the user checks the ones to add to one music set, then saves
 * them in a background task. Musics already in the set are kept in existingMusics, and new picks
 * are kept in selectedMusics. Both lists feed the "select all" state and the count in the tip
 * text. The selection is written to PreferenceStore when state is saved and read back when the
 * view is rebuilt. The set itself comes back from the fragment arguments, and the existing musics
 * are reloaded from the manager.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PreferenceStore;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class AddToListFragment extends BaseFragment implements
		View.OnClickListener {

	private MusicRecyclerView recyclerView;
	private View emptyView;
	private TextView tipText;
	private ImageView selectAllButton;
	private AddToListAdapter adapter;
	/**
	 * Target set; a new MusicSet(-1) is used when none was passed.
	 */
	MusicSet musicSet;
	/**
	 * Musics picked in this screen; select all never puts a music from existingMusics here.
	 */
	final ArrayList selectedMusics;
	final ArrayList existingMusics;
	SkinStyle skin;
	private View titleLayout;
	private TextView saveButton;

	public AddToListFragment() {
		selectedMusics = new ArrayList();
		existingMusics = new ArrayList();
		skin = MyApplication.instance.skin;
	}

	// "select all" is checked only when every listed music is either chosen or already in the set
	final void refreshSelectionState() {
		// Example: 10 listed, 3 already in the set and 7 picked gives 7 + 3 == 10, so it is
		// checked. With 0 picked it stays unchecked even when all 10 are already in the set.
		selectAllButton.setSelected(!selectedMusics.isEmpty()
				&& selectedMusics.size() + existingMusics.size() == adapter.getItemCount());
		tipText.setText(getString(R.string.select_musics, new Object[] { Integer.valueOf(selectedMusics.size()) }));
	}


	/**
	 * The set travels as a Serializable under "set", so it is still there when the fragment is
	 * recreated.
	 */
	public static AddToListFragment newInstance(MusicSet set) {
		AddToListFragment dialog = new AddToListFragment();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			musicSet = (MusicSet) args.getSerializable("set");
		}
		if (musicSet == null) {
			musicSet = new MusicSet(-1);
		}
		View layout = inflater.inflate(R.layout.select_dialog_multichoice_material,
				null);
		emptyView = layout.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) layout.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(layout.findViewById(R.id.layout_list_empty));
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new AddToListAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		titleLayout = layout.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.main_info_title);
		// The title reads the add_to string, one space, then the set name.
		String string = String.valueOf(activity.getString(R.string.add_to));
		titleText.setText(new StringBuilder(String.valueOf(string)).append(" ")
				.append(musicSet.getName()).toString());
		this.tipText = (TextView) titleLayout.findViewById(R.id.main_info_tip);
		this.selectAllButton = (ImageView) titleLayout.findViewById(R.id.main_info_selectall);
		this.selectAllButton.setOnClickListener(this);
		this.saveButton = (TextView) layout.findViewById(R.id.main_info_save);
		this.saveButton.setOnClickListener(this);
		((MainActivity) this.activity).setActionBarHeight(titleLayout);
		// On recreation the saved selection is kept, while onMusicListChanged would clear it.
		if (savedInstanceState != null) {
			// restore the selection kept while the fragment was recreated
			selectedMusics.clear();
			selectedMusics.addAll((ArrayList) PreferenceStore.get("FragmentAddToList_select"));
			existingMusics.clear();
			existingMusics.addAll(EqualizerPresetManager.getInstance().getMusicList(musicSet));
			adapter.setItems(EqualizerPresetManager.getInstance().getAllMusics());
			refreshSelectionState();
		} else {
			onMusicListChanged();
		}
		applySkin();
		return layout;
	}


	@Override
	public final void onMusicListChanged() {
		// A changed music list drops all picks, because picked items may no longer be listed.
		selectedMusics.clear();
		existingMusics.clear();
		existingMusics.addAll(EqualizerPresetManager.getInstance().getMusicList(musicSet));
		adapter.setItems(EqualizerPresetManager.getInstance().getAllMusics());
		refreshSelectionState();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list goes to PreferenceStore rather than the Bundle, under the same key onCreateView
		// reads back.
		PreferenceStore.put("FragmentAddToList_select", selectedMusics);
	}

	@Override
	public final void applySkin() {
		// Reads the current app skin again, since the skin may have changed after construction.
		skin = MyApplication.instance.skin;
		titleLayout.setBackgroundColor(skin.getTitleColor());
		this.selectAllButton.setImageDrawable(skin.getSelectAllDrawable(activity));
		adapter.notifyDataSetChanged();
		ViewUtil.setBackground(saveButton, DrawableUtil.createSelector(452984831, 234881023));
		applyEmptyViewSkin(emptyView, skin);
	}

	@Override
	public final void onDestroy() {
		// Closes a save progress dialog that is still open when the fragment goes away.
		ProgressDialogHelper.dismiss();
		super.onDestroy();
	}


	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_info_back:
			((MainActivity) activity).closeTopFragment();
			return;
		case R.id.main_info_selectall:
			// The selection becomes all listed musics minus those already in the set.
			// refreshSelectionState then sets the checked state again: if every listed music is
			// already in the set, nothing is picked and the button turns back off.
			view.setSelected(!view.isSelected());
			selectedMusics.clear();
			if (view.isSelected()) {
				selectedMusics.addAll(adapter.musics);
				selectedMusics.removeAll(existingMusics);
			}
			adapter.notifyDataSetChanged();
			refreshSelectionState();
			return;
		case R.id.main_info_save:
			// The dialog is shown before the task starts, so it covers the whole save.
			ProgressDialogHelper.show(activity, activity.getString(R.string.loading));
			new SaveSelectionTask(this).start();
			return;
		default:
			return;
		}
	}
}
