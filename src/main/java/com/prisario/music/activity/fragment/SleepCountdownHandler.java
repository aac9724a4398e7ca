/*
 * Redraws MoreFragment's sleep countdown from the stored end time and re-posts itself each second
 * while time is left.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.MusicSettings;
import com.lb.library.TimeUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class SleepCountdownHandler extends Handler {
	
	final MoreFragment moreFragment;

    SleepCountdownHandler(MoreFragment fragment) {
    	moreFragment = fragment;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	// With 65,000 ms left, the text shows that time and another message follows in one second;
    	// at zero or less the closed text is shown and the loop stops.
    	long delta = MusicSettings.getInstance().getSleepEndTime() - System.currentTimeMillis();
    	if (delta > 0) {
    		moreFragment.sleepTimeText.setText(TimeUtil.formatTime(delta));
    		sendEmptyMessageDelayed(0, 1000);
    	} else {
    		moreFragment.sleepTimeText.setText(R.string.close);
    	}
    }
}
