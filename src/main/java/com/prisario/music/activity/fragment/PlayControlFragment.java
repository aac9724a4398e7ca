/*
 * Drives the playback control panel: play/pause, previous, next, play mode, a seek bar with time
 * labels, a favourite flag and a visualizer. It also offers shortcuts to the equalizer,
 * add-to-playlist, share, details and remove. User actions go out to MusicPlayService as action
 * strings, and state comes back through callbacks that refresh the views. onCreateView calls some
 * of those callbacks itself to show the current state. An EqualizerModel on the queue's audio
 * session feeds the visualizer; it is enabled in onStart, disabled in onStop and released in
 * onDestroy.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddSongDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.SongDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarListener;
import com.lb.library.TimeUtil;
import com.lb.library.ViewUtil;

import java.io.File;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * 播放器控制
 */
public class PlayControlFragment extends BaseFragment implements View.OnClickListener, SeekBarListener {

    private ImageView modeView;
    private ImageView equalizerView;
    private ImageView favouriteView;
    private ImageView playPauseView;
    private ImageView previousView;
    private ImageView nextView;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private SeekBar progressBar;
    private VisualizerView visualizer;
    /**
     * Created in onCreateView and used by onStart, onStop and onDestroy, so those rely on a view
     * having been created first.
     */
    private EqualizerModel equalizerModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play_control, null);
        visualizer = ((VisualizerView) v.findViewById(R.id.music_play_visualizer));

        // The equalizer model captures the player's audio session as read here, and is rebuilt
        // each time onCreateView runs.
        int audioSessionId = MyApplication.instance.getPlayQueue().getAudioSessionId();
        equalizerModel = new EqualizerModel(audioSessionId);
        visualizer.setEqualizerModel(equalizerModel);

        currentTimeView = ((TextView) v.findViewById(R.id.music_play_curr_time));
        totalTimeView = ((TextView) v.findViewById(R.id.music_play_total_time));
        progressBar = ((SeekBar) v.findViewById(R.id.music_play_progress));
        // Bar changes come back to onProgressChanged(int, boolean), which turns user drags into
        // seeks.
        progressBar.setOnSeekBarListener(this);

        modeView = ((ImageView) v.findViewById(R.id.music_play_control_model));
        playPauseView = ((ImageView) v.findViewById(R.id.music_play_control_play_pause));
        nextView = ((ImageView) v.findViewById(R.id.music_play_control_next));
        previousView = ((ImageView) v.findViewById(R.id.music_play_control_previous));
        equalizerView = ((ImageView) v.findViewById(R.id.music_play_control_equalizer));
        favouriteView = (ImageView) v.findViewById(R.id.music_play_control_favourite);

        modeView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        equalizerView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);

        v.findViewById(R.id.music_play_control_add).setOnClickListener(this);
        v.findViewById(R.id.music_play_control_share).setOnClickListener(this);
        v.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
        v.findViewById(R.id.music_play_control_remove).setOnClickListener(this);

        // dark gradient fading upwards behind the controls
        ViewUtil.setBackground(v, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xCC000000, 0}));

        // Shows the current playing state, skin colours and play mode before any callback arrives.
        // Duration, progress and the favourite flag wait for onCurrentMusicChanged.
        onPlayingChanged(MyApplication.instance.getPlayQueue().isPlaying());
        applySkin();
        onPlayModeChanged();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first four buttons send a fixed action string with no song attached; the service
            // works out what it applies to.
            case R.id.music_play_control_model:
                MusicPlayService.sendAction(activity, "opraton_action_change_mode");
                break;
            case R.id.music_play_control_play_pause:
                MusicPlayService.sendAction(activity, "music_action_play_pause");
                break;
            case R.id.music_play_control_next:
                MusicPlayService.sendAction(activity, "music_action_next");
                break;
            case R.id.music_play_control_previous:
                MusicPlayService.sendAction(activity, "music_action_previous");
                break;
            case R.id.music_play_control_equalizer:
                activity.startActivity(new Intent(activity, ActivityEqualizer.class));
                break;
            case R.id.music_play_control_add:
                // This case and the four after it read the current music at click time and do
                // nothing when its id is 0.
                Music m0 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (m0.getId() != 0) {
                    AddSongDialog.newInstance(m0).show(getFragmentManager(), null);
                }
                break;
            case R.id.music_play_control_favourite:
                Music m1 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (m1.getId() != 0) {
                    MusicPlayService.sendMusicAction(activity, "opraton_action_change_favourite", m1);
                }
                break;
            case R.id.music_play_control_share:
                Music m2 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (m2.getId() != 0) {
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(m2.getPath())));
                    it.setType("audio/*");
                    startActivity(Intent.createChooser(it, getString(R.string.dlg_share_music)));
                }
                break;
            case R.id.music_play_control_detail:
                Music m3 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (m3.getId() != 0) {
                    SongDetailDialog.newInstance(m3).show(getFragmentManager(), null);
                }
                break;
            case R.id.music_play_control_remove:
                Music m4 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (m4.getId() != 0) {
                    ConfirmDialogFragment.newMusicInstance(m4).show(getFragmentManager(), null);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        // Only changes the bar reports as made by the user send music_action_seek with the new
        // position; other changes send nothing.
        if (fromUser) {
            MusicPlayService.sendIntAction(activity, "music_action_seek", progress);
        }
    }

    @Override
    public void onCurrentMusicChanged(Music m) {
        // A null song leaves the views as they were. The max is set before the progress so the
        // progress lands in the new range; for example, with max 200000 a progress of 50000 sits a
        // quarter of the way along.
        if (m != null) {
            progressBar.setMax(m.getDuration());
            onProgressChanged(MyApplication.instance.getPlayQueue().getProgress());
            totalTimeView.setText(TimeUtil.formatTime(m.getDuration()));
            // The favourite flag is looked up by song id and shown as the icon's selected state.
            favouriteView.setSelected(EqualizerPresetManager.getInstance().isFavourite(m.getId()));
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // Progress is formatted with the same TimeUtil call as the total time, so both labels
        // share one unit.
        currentTimeView.setText(TimeUtil.formatTime(progress));
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // The selected state carries the playing flag into the button's drawable state.
        playPauseView.setSelected(playing);
    }

    /**
     * The control panel shows no song list, so list changes need no work here.
     */
    @Override
    public void onMusicListChanged() {
    }

    @Override
    public void applySkin() {
        SkinStyle skin = MyApplication.instance.skin;
        currentTimeView.setTextColor(skin.getPrimaryTextColor());
        totalTimeView.setTextColor(skin.getPrimaryTextColor());
        modeView.setColorFilter(skin.getIconColor());
        playPauseView.setColorFilter(skin.getIconColor());
        nextView.setColorFilter(skin.getIconColor());
        previousView.setColorFilter(skin.getIconColor());
        equalizerView.setColorFilter(skin.getIconColor());
        visualizer.setColor(skin.themeColor);
        progressBar.setProgressColor(skin.getProgressColor());
        progressBar.setThumbColor(skin.getIconColor());
    }

    // visualizer runs while the fragment is shown
    @Override
    public void onStart() {
        // The model is enabled here and disabled in onStop(), each before the call to super.
        equalizerModel.setEnabled(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Disabled before super, in the reverse of onStart, so the model stays off while the
        // fragment is not started.
        equalizerModel.setEnabled(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the model's audio resources; it is not used again after this.
        equalizerModel.release();
        super.onDestroy();
    }

    @Override
    public void onPlayModeChanged() {
        // The icon comes from the queue's current play mode, which also runs when onCreateView
        // first sets the view up.
        modeView.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
    }

}
