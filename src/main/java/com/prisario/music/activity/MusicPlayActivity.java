package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.activity.fragment.PlayQueueFragment;
import com.prisario.music.util.MusicSettings;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * The player screen: the pager over the queue, the controls, and the queue panel (extra menu).
 */
public class MusicPlayActivity extends BaseActivity {

    private View controlLayout;
    private View extraLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        controlLayout = findViewById(R.id.music_play_control_layout);
        extraLayout = findViewById(R.id.music_play_extra_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_play_content_layout, new PlayContentFragment())
                    .add(R.id.music_play_control_layout, new PlayControlFragment())
                    .add(R.id.music_play_extra_layout, new PlayQueueFragment())
                    .commit();
        }
        updatePlayView(false);
    }

    /**
     * Shows the queue panel in place of the player when showExtra is true (both lie on the skin);
     * else the player, with its controls unless MusicSettings hides them (flipped by a tap on the
     * lyrics).
     */
    public void updatePlayView(boolean showExtra) {
        extraLayout.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        findViewById(R.id.music_play_content_layout).setVisibility(showExtra ? View.GONE : View.VISIBLE);
        controlLayout.setVisibility(showExtra || MusicSettings.getInstance().isControlsHidden() ? View.GONE : View.VISIBLE);
    }

    public void showExtraMenu() {
        updatePlayView(true);
    }

    @Override
    public void onBackPressed() {
        if (extraLayout.getVisibility() == View.VISIBLE) {
            updatePlayView(false);
        } else {
            super.onBackPressed();
        }
    }
}
