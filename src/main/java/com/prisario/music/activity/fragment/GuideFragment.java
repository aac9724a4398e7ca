/*
 * Shows a guide screen with two items that swap places in a loop until the fragment stops. In
 * landscape the items are resized to squares of one fifth of the screen width, with 4 dp margins
 * on every side. On a 1920 px wide screen, for example, each item is 384 px square. onStart picks
 * a horizontal or vertical swap from the current orientation, and onStop removes it. The button
 * goes back, and the root view gets a GuideTouchListener.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class GuideFragment extends BaseFragment implements View.OnClickListener {
	private View item1;
	private View item2;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gide, null);
		view.setOnTouchListener(new GuideTouchListener(this));
		item1 = view.findViewById(R.id.gide_item_1);
		item2 = view.findViewById(R.id.gide_item_2);
		// Only landscape overrides the layout sizes. Portrait keeps whatever the layout file
		// declares.
		if (ScreenUtil.isLandscape(activity)) {
			int itemSize = ScreenUtil.getScreenWidth(activity) / 5;
			int margin = DensityUtil.dp2px(activity, 4);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemSize, itemSize);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			item1.setLayoutParams(params);
			// Each item gets its own LayoutParams object rather than one shared instance.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					itemSize, itemSize);
			params2.bottomMargin = margin;
			params2.leftMargin = margin;
			params2.topMargin = margin;
			params2.rightMargin = margin;
			item2.setLayoutParams(params2);
		}
		view.findViewById(R.id.gide_button).setOnClickListener(this);
		return view;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Any animation still attached from an earlier start is removed before the new ones are
		// created.
		this.item1.clearAnimation();
		this.item2.clearAnimation();
		// Orientation is checked again here, so the animation axis always matches the current
		// screen.
		if (ScreenUtil.isLandscape(activity)) {
			// In landscape, item1 moves right and item2 moves left, each by one of its own widths.
			// In portrait the same swap happens vertically. Both use a 1500 ms duration, a 2000 ms
			// offset and an endless repeat, so they stay in step, and each cycle restarts
			// from the original positions.
			TranslateAnimation secondAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			// Ease in and out, so each swap starts and ends slowly.
			secondAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			secondAnimation.setRepeatCount(Animation.INFINITE);
			secondAnimation.setDuration(1500);
			secondAnimation.setStartOffset(2000);
			TranslateAnimation firstAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			firstAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			firstAnimation.setDuration(1500);
			firstAnimation.setRepeatCount(Animation.INFINITE);
			firstAnimation.setStartOffset(2000);
			this.item1.startAnimation(firstAnimation);
			this.item2.startAnimation(secondAnimation);
		} else {
			// Portrait version: the x deltas are zero and the y deltas are ±1, so item1 moves down
			// and item2 moves up, each by its own height.
			TranslateAnimation secondAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			secondAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			secondAnimation.setRepeatCount(Animation.INFINITE);
			secondAnimation.setDuration(1500);
			secondAnimation.setStartOffset(2000);
			TranslateAnimation firstAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			firstAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			firstAnimation.setDuration(1500);
			firstAnimation.setRepeatCount(Animation.INFINITE);
			firstAnimation.setStartOffset(2000);
			item1.startAnimation(firstAnimation);
			item2.startAnimation(secondAnimation);
		}
	}

	@Override
	public final void onStop() {
		// Animations stop before the superclass call, matching the restart in onStart().
		item1.clearAnimation();
		item2.clearAnimation();
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// Only the guide button is registered, so any click here leaves the guide.
		goBack();
	}
}
