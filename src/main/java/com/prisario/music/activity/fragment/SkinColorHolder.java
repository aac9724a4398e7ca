/*
 * Handles a click on one colour swatch in a ColorThemeFragment. The color field must be set before
 * a click. The outer fragment's target value chooses what the colour is stored as. With target 2,
 * it becomes the secondary colour. In a light theme, only the two child fragments found by tag are
 * reskinned, and the colour adapter's selection is moved in place. In a dark theme, the whole
 * application is notified. Any other target stores a theme colour with skin type 0 and notifies
 * the application.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Row holder for one colour swatch; color is the swatch's colour, with -1 reserved for the custom
 * entry.
 */
final class SkinColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	int color;
	ImageView colorImage;
	ImageView colorSelect;
	final ColorThemeFragment outer;

	public SkinColorHolder(ColorThemeFragment outer, View view) {
		super(view);
		this.outer=outer;
		colorImage = (ImageView) view.findViewById(R.id.color_image);
		colorSelect = (ImageView) view.findViewById(R.id.color_select);
		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// The custom entry (-1) opens the seek bars instead of being stored as a colour.
		if (color == -1) {
			ColorThemeFragment.flipToSeekBars(outer);
		} else if (outer.target == 2) {
			SkinManager.setSecondaryColor(this.outer.activity, color);
			if (MyApplication.instance.skin.isLightTheme()) {
				// Either child fragment may be missing, so each lookup result is checked before
				// applying the skin.
				MainFragment mainFragment = (MainFragment) this.outer.getChildFragmentManager().findFragmentByTag(
						"TEMPLET_BODY_TAG");
				if (mainFragment != null) {
					mainFragment.applySkin();
				}
				MainControlFragment controlFragment = (MainControlFragment) this.outer
						.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
				if (controlFragment != null) {
					controlFragment.applySkin();
				}
				// The swatch's current adapter position becomes the colour adapter's selection
				// before the mark is redrawn.
				this.outer.colorAdapter.selectedIndex = getAdapterPosition();
				this.outer.colorAdapter.updateSelection();
			} else {
				MyApplication.instance.notifySkinChanged();
			}
		} else {
			// Type 0 turns off picture mode: SkinFragment treats only type 1 as a custom skin, so
			// its check marks disappear.
			SkinManager.setSkinType(this.outer.activity, 0);
			SkinManager.setThemeColor(this.outer.activity, color);
			MyApplication.instance.notifySkinChanged();
		}
	}
}
