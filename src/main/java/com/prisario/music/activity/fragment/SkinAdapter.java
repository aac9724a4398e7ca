/*
 * Backs a grid of skin pictures whose position 0 is an add entry. Every later position p shows
 * skins[p - 1], so getCount is the list size plus one. Clicking the add entry starts an image pick
 * through the fragment. Clicking another skin saves it as the selected skin, sets skin type 1 and
 * notifies the application. A long click opens the skin's details. selectedPosition uses grid
 * positions, not list indices, and the check mark is drawn on bind only while the fragment is in
 * custom-skin mode.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinDetailFragment;
import com.prisario.music.model.skin.SkinColorInfo;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class SkinAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * The adapter owns this list. setSkins clears it and copies entries into it.
	 */
	private final List skins = new ArrayList();
	/**
	 * A grid position (list index + 1); -1 means no row is marked.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;

	final SkinFragment outer;

	private SkinColorInfo getSkin(int position) {
		// Takes a list index, so callers pass the grid position minus one.
		return (SkinColorInfo) skins.get(position);
	}

	/**
	 * Only visible rows are toggled directly, using indices relative to the first visible
	 * position; rows off screen read selectedPosition when getView binds them.
	 */
	public final void setSelectedPosition(int position) {
		int childCount = outer.gridView.getChildCount();
		int oldIndex = selectedPosition - outer.gridView.getFirstVisiblePosition();
		if (oldIndex >= 0 && oldIndex < childCount) {
			// For example, with the selection at 5 and the first visible row at 3, the old mark
			// sits on child 2.
			outer.gridView.getChildAt(oldIndex).findViewById(R.id.theme_check).setVisibility(View.GONE);
		}
		int newIndex = position - outer.gridView.getFirstVisiblePosition();
		if (newIndex >= 0 && newIndex < childCount) {
			outer.gridView.getChildAt(newIndex).findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
		}
		selectedPosition = position;
	}

	public final void setSelectedSkin(SkinColorInfo skin) {
		if (skins == null) {
			setSelectedPosition(-1);
		} else {
			// The index shifts by one to skip the add entry. A skin not in the list gives -1, no
			// mark.
			setSelectedPosition(skins.contains(skin) ? skins.indexOf(skin) + 1 : -1);
		}
	}

	public final void setSkins(List list) {
		skins.clear();
		skins.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		int size;
		if (skins != null) {
			size = skins.size();
		} else {
			size = 0;
		}
		// The extra slot is the add entry, so an empty list still yields one cell.
		size += 1;
		return size;
	}

	@Override
	public final Object getItem(int i) {
		// The add entry has no skin object.
		return i == 0 ? null : getSkin(i - 1);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SkinItemHolder holder;
		// Listeners and the holder tag are attached only when a view is first inflated. Recycled
		// views already carry them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
			holder = new SkinItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.theme_image);
			holder.add = convertView.findViewById(R.id.theme_add);
			holder.check = (ImageView) convertView.findViewById(R.id.theme_check);
			convertView.setOnLongClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (SkinItemHolder) convertView.getTag();
		}
		// Must be refreshed on each bind, because the click handlers read the position from the
		// recycled view's tag.
		holder.position = position;
		// Position 0 is the entry for adding a picture from the gallery
		if (position == 0) {
			holder.image.setTag("");
			holder.image.setImageResource(R.drawable.th_music_large);
			holder.add.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.GONE);
		} else {
			holder.add.setVisibility(View.GONE);
			// The mark needs both custom mode and a matching position.
			holder.check.setVisibility(outer.customSkin && selectedPosition == position ? View.VISIBLE : View.GONE);
			SkinColorInfo skinInfo = (SkinColorInfo) skins.get(position - 1);
			ImageOptions options = new ImageOptions();
			options.path = skinInfo.path;
			// Images are requested at the fragment's cell size, computed from the column width.
			options.width = outer.columnWidth;
			options.height = outer.itemHeight;
			options.config = Bitmap.Config.ARGB_8888;
			// Type 0 images load from assets. Any other type, such as the type 1 entries that
			// SkinFragment adds for picked pictures, loads from a file path.
			if (skinInfo.type == 0) {
				options.scheme = "assets";
			} else {
				options.scheme = "file";
			}
			options.placeholder = R.drawable.abc_btn_default_mtrl_shape;
			ImageLoader.getInstance().display(holder.image, options);
		}
		return convertView;
	}

	public SkinAdapter(SkinFragment fragment, LayoutInflater inflater) {
		this.outer = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void onClick(View view) {
		SkinItemHolder tag = (SkinItemHolder) view.getTag();
		if (tag != null) {
			if (tag.position == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				outer.startForResult(intent);
			} else if (tag.position > 0 && tag.position < getCount() && tag.position != selectedPosition) {
				SkinColorInfo skinInfo = getSkin(tag.position - 1);
				SkinManager.setSelectedSkin(outer.activity, skinInfo);
				SkinManager.setSkinType(outer.activity, 1);
				MyApplication.instance.notifySkinChanged();
			}
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		SkinItemHolder tag = (SkinItemHolder) view.getTag();
		boolean result;
		// The add entry returns false, so its long click is not consumed.
		if (tag != null && tag.position != 0) {
			SkinDetailFragment.newInstance(getSkin(tag.position - 1))
					.show(outer.getFragmentManager(), null);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
