/*
 * Bottom player bar that shows the current music's title, artist, artwork, progress and play
 * state, and sends play/pause and next commands to the playback service. The integer "target"
 * argument selects its look: 1 builds a fresh background, 2 uses the select background with a
 * chosen theme colour, and any other value uses the shared app skin. Only target 0 takes clicks. A
 * click on the album area plays a short vibrate animation, and when it ends the full player screen
 * opens. The list button opens the current-queue dialog.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.CurrentListDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class MainControlFragment extends BaseFragment implements
		View.OnClickListener, Animation.AnimationListener {

	/**
	 * Read from the arguments in onCreateView; defaults to 0 when none were passed.
	 */
	private int target;
	private ImageView playPauseButton;
	private ImageView nextButton;
	private ImageView listButton;
	private View rootView;
	private ImageView albumImage;
	private TextView titleText;
	private TextView artistText;
	private SkinStyle skin;
	private ProgressBar progressBar;
	private Animation clickAnimation;

	/**
	 * Copies only background and themeColor into a new SkinStyle, so this.skin is never the shared
	 * app skin before applySkin runs. The target 2 branch reads it there.
	 */
	public MainControlFragment() {
		target = 0;
		SkinStyle skinStyle = MyApplication.instance.skin;
		skin = new SkinStyle();
		skin.background = skinStyle.background;
		skin.themeColor = skinStyle.themeColor;
	}


	public static MainControlFragment newInstance(int target) {
		MainControlFragment fragment = new MainControlFragment();
		Bundle args = new Bundle();
		args.putInt("target", target);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			target = getArguments().getInt("target", 0);
		}
		this.rootView = inflater
				.inflate(R.layout.fragment_main_control, null);
		this.playPauseButton = (ImageView) this.rootView.findViewById(R.id.main_play_pause);
		this.nextButton = (ImageView) this.rootView.findViewById(R.id.main_next);
		this.listButton = (ImageView) this.rootView.findViewById(R.id.main_list);
		this.albumImage = (ImageView) this.rootView.findViewById(R.id.main_music_album);
		this.artistText = (TextView) this.rootView.findViewById(R.id.main_music_artist);
		this.titleText = (TextView) this.rootView.findViewById(R.id.main_music_title);
		this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.main_music_progress);
		this.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.vibrate);
		this.clickAnimation.setAnimationListener(this);
		// The bar starts from the play queue's current playing flag and progress instead of
		// waiting for the first callback.
		onPlayingChanged(MyApplication.instance.getPlayQueue().isPlaying());
		onProgressChanged(MyApplication.instance.getPlayQueue().getProgress());
		// Runs after every view is found, because it colours them.
		applySkin();
		// only the default target reacts to clicks
		if (target == 0) {
			this.playPauseButton.setOnClickListener(this);
			this.nextButton.setOnClickListener(this);
			this.listButton.setOnClickListener(this);
			rootView.findViewById(R.id.main_album_layout).setOnClickListener(this);
		}
		return this.rootView;
	}

	@Override
	public final void onCurrentMusicChanged(Music music) {
		// A null music leaves the previous title, artist and artwork in place.
		if (music != null) {
			this.titleText.setText(music.getTitle());
			this.artistText.setText(music.getArtist());
			// The bar's maximum becomes the music duration, so the values later given to
			// onProgressChanged fill it in proportion.
			this.progressBar.setMax(music.getDuration());
			// The placeholder art follows the app skin's light or dark theme, not this fragment's
			// own style.
			AlbumArtLoader.loadMusicArtwork(this.albumImage, music,
					MyApplication.instance.skin.isLightTheme() ? R.drawable.abc_textfield_search_activated_mtrl_alpha
							: R.drawable.abc_textfield_search_default_mtrl_alpha);
		}
	}

	@Override
	public final void onProgressChanged(int currentDuration) {
		progressBar.setProgress(currentDuration);
	}

	@Override
	public final void onPlayingChanged(boolean isPlaying) {
		this.playPauseButton.setSelected(isPlaying);
	}

	@Override
	public final void onMusicListChanged() {
	}

	@Override
	public final void applySkin() {
		SkinStyle skinStyle;
		// Targets 1 and 2 build a new SkinStyle each time, so the shared app skin is never
		// modified.
		if (target == 1) {
			skinStyle = new SkinStyle();
			skinStyle.background = SkinManager.createBackground(activity);
		} else if (target == 2) {
			skinStyle = new SkinStyle();
			skinStyle.background = SkinManager.getSelectBackground(activity);
			// Theme colour rule: a dark app skin gives its own colour. A light app skin with no
			// earlier style, or a light one, gets a colour computed from SkinManager's colour
			// info. Otherwise the colour from the previous style is kept.
			if (!MyApplication.instance.skin.isLightTheme()) {
				skinStyle.themeColor = MyApplication.instance.skin.themeColor;
			} else if (this.skin == null || this.skin.isLightTheme()) {
				skinStyle.themeColor = SkinManager.getThemeColor(activity,
						SkinManager.getColorInfo(activity));
			} else {
				skinStyle.themeColor = this.skin.themeColor;
			}
		} else {
			skinStyle = MyApplication.instance.skin;
		}
		// The chosen style is stored, so the next target 2 call can read its theme colour.
		this.skin = skinStyle;
		this.titleText.setTextColor(this.skin.getPrimaryTextColor());
		this.artistText.setTextColor(this.skin.getSecondaryTextColor());
		this.rootView.setBackgroundColor(this.skin.getBarColor());
		this.progressBar.setProgressDrawable(this.skin.getProgressDrawable());
		this.playPauseButton.setColorFilter(this.skin.getIconColor());
		this.nextButton.setColorFilter(this.skin.getIconColor());
		this.listButton.setColorFilter(this.skin.getIconColor());
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Opens the player only after the vibrate animation ends, so the animation is visible
		// first; clickAnimation is the only animation that uses this listener.
		activity.startActivity(new Intent(activity, MusicPlayActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_album_layout:
			// Opening the player is left to onAnimationEnd.
			v.startAnimation(this.clickAnimation);
			return;
		case R.id.main_play_pause:
			MusicPlayService.sendAction(activity, "music_action_play_pause");
			return;
		case R.id.main_next:
			MusicPlayService.sendAction(activity, "music_action_next");
			return;
		case R.id.main_list:
			CurrentListDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
			return;
		default:
			return;
		}

	}
}
