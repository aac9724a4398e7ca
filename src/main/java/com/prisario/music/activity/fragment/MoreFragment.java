/*
 * Shows the "more" menu: each row opens another screen, and the fragment also runs a sleep timer
 * and a desktop-lyrics switch. onClick picks the action by view id. The sleep screen is started
 * for a result, and onActivityResult stores the chosen minutes and end time in MusicSettings and
 * tells MusicPlayService. SleepCountdownHandler reads that end time to redraw sleepTimeText once a
 * second, so the view must exist before its first message, and onDestroyView removes its pending
 * messages.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.exit.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSettings;
import com.lb.library.ToastUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class MoreFragment extends BaseFragment implements OnClickListener {

	/**
	 * Uses message code 0 only; every send, delayed send and removal of this loop uses that code.
	 */
	private Handler sleepUpdateHandler = new SleepCountdownHandler(this);
	private View deskLrcImage;
	TextView sleepTimeText;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_more, null);
		contentView.findViewById(R.id.menu_equalizer).setOnClickListener(this);
		contentView.findViewById(R.id.menu_skin).setOnClickListener(this);
		contentView.findViewById(R.id.menu_scan).setOnClickListener(this);
		contentView.findViewById(R.id.menu_sleep).setOnClickListener(this);
		contentView.findViewById(R.id.menu_share).setOnClickListener(this);
		contentView.findViewById(R.id.menu_setting).setOnClickListener(this);
		contentView.findViewById(R.id.menu_exit).setOnClickListener(this);
		deskLrcImage = contentView.findViewById(R.id.menu_desk_lrc_image);
		deskLrcImage.setOnClickListener(this);
		sleepTimeText = (TextView) contentView.findViewById(R.id.menu_sleep_time);
		// One immediate message shows the current state: the remaining time if a timer runs,
		// otherwise the closed text.
		sleepUpdateHandler.sendEmptyMessage(0);
		return contentView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// a time of 0 minutes turns the sleep timer off
			int time = data.getIntExtra("time", 0);
			String msg;
			if (time == 0) {
				msg = getString(R.string.sleep_close);
				MusicSettings.getInstance().setSleepMinutes(0);
				MusicSettings.getInstance().setSleepEndTime(0L);
			} else {
				// The end time is in wall-clock milliseconds; for 30 minutes it is now + 30 * 60 *
				// 1000 = now + 1,800,000. It is stored before the message is sent, so the handler
				// reads the new end time at once.
				MusicSettings.getInstance().setSleepEndTime(System.currentTimeMillis() + time * 60 * 1000);
				sleepUpdateHandler.sendEmptyMessage(0);
				MusicSettings.getInstance().setSleepMinutes(time);
				msg = getString(R.string.sleep_mode_tips, time);
			}
			ToastUtil.show(activity, msg);
			// Sent in both branches, so the service also receives 0 when the timer is turned off.
			MusicPlayService.sendIntAction(activity, "opraton_action_sleep", time);
		}
	}

	@Override
	public final void onDestroyView() {
		// Stops the once-a-second loop; a message left pending would write to sleepTimeText after
		// the view is gone.
		sleepUpdateHandler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Log.d("_MyLog:", "item_click");
		// Runs before the switch, so it happens on every click in this menu, whatever the id.
		Events.loadAndShowAds("one_click", activity);
		switch (v.getId()) {
			case R.id.menu_equalizer:
				activity.startActivity(new Intent(activity, ActivityEqualizer.class));
				break;
			case R.id.menu_skin:
				activity.startActivity(new Intent(activity, ActivityTheme.class));
				break;
			case R.id.menu_scan:
				activity.startActivity(new Intent(activity, ScanMusicActivity.class));
				break;
			case R.id.menu_sleep:
				// Request code 20; the reply comes back through onActivityResult, which reads the
				// "time" extra.
				startActivityForResult(new Intent(activity, ActivitySleep.class), 20);
				break;
			case R.id.menu_share: {
				String shareSubject = activity.getString(R.string.slidingmenu_share);
				// The shared text is the share message followed by a store link built from this
				// app's package name.
				String shareMessage = activity.getString(R.string.share_message) + "http://market.android.com/details?id=" + activity
						.getPackageName();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
				intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(Intent.createChooser(intent, shareSubject));
			}
			break;
			case R.id.menu_setting:
				activity.startActivity(new Intent(activity, SettingActivity.class));
				break;
			case R.id.menu_desk_lrc_image:
				// The image's selected state is the switch itself: it is flipped, the new value is
				// saved to MusicSettings, and only then is DeskLrcService refreshed.
				boolean show = !deskLrcImage.isSelected();
				deskLrcImage.setSelected(show);
				ToastUtil.show(activity, show ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
				MusicSettings.getInstance().setDeskLrcShown(show);
				DeskLrcService.refresh(activity);
				break;
			case R.id.menu_exit:
				ExitDialog.show(activity, new ExitConfirmListener(this));
				break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-reads the saved flag on every resume, so the switch matches the setting even if it
		// changed while this screen was away.
		deskLrcImage.setSelected(MusicSettings.getInstance().isDeskLrcShown());
	}
}
