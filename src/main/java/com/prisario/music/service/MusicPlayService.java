/*
 * Plays the shared MusicPlayer queue through one MediaPlayer. Callers use the static helpers,
 * which start the service with an action string and extras. onStartCommand changes the queue, then
 * calls open() to load the current song and start() or pause() to drive playback. While playing, a
 * 500 ms main-thread task copies the play position into the queue, and each change is broadcast
 * through MyApplication's notify methods. onCompletion advances the queue and plays on, and
 * onDestroy cancels both scheduled tasks and releases the player.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.equalizer.EqualizerEngine;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.util.MusicSettings;

import java.io.Serializable;
import java.util.Collections;

/**
 * Plays the queue of MyApplication's MusicPlayer. The static senders start it with an action;
 * every change is told to MyApplication's listeners on the main thread.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * True only after prepare() has succeeded for the loaded song; seeking and resuming depend on
     * it.
     */
    private boolean prepared;
    /**
     * Runs only while playing: start() posts it, and pause(), open() and onDestroy remove it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            player().setProgress(mediaPlayer.getCurrentPosition());
            MyApplication.instance.notifyProgressChanged();
            mainHandler.postDelayed(this, 500);
        }
    };
    /**
     * Posted by the sleep action. When it fires it pauses playback rather than stopping the
     * service.
     */
    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    private static Intent intent(Context context, String action) {
        return new Intent(context, MusicPlayService.class).setAction(action);
    }

    public static void sendAction(Context context, String action) {
        context.startService(intent(context, action));
    }

    public static void sendIntAction(Context context, String action, int value) {
        context.startService(intent(context, action).putExtra("value", value));
    }

    public static void sendMusicAction(Context context, String action, Music music) {
        context.startService(intent(context, action).putExtra("music", music));
    }

    /** Plays the set from the given song, or from its start when music is null. */
    public static void play(Context context, MusicSet set, Music music) {
        context.startService(intent(context, "music_action_play").putExtra("set", set).putExtra("music", music));
    }

    public static void playPosition(Context context, int position) {
        sendIntAction(context, "music_action_play_position", position);
    }

    /** Adds a Music or the songs of a MusicSet to the end of the queue. */
    public static void enqueue(Context context, Serializable item) {
        context.startService(intent(context, "opraton_action_enqueue").putExtra("item", item));
    }

    public static void removeMusic(Context context, Music music) {
        sendMusicAction(context, "opraton_action_remove", music);
    }

    public static void moveQueueItem(Context context, int from, int to) {
        context.startService(intent(context, "opraton_action_move").putExtra("from", from).putExtra("to", to));
    }

    /** Tells the listeners that the library changed. */
    public static void notifyDataChanged(Context context) {
        MyApplication.instance.notifyDataChanged();
    }

    /** Exit: ends playback, the desktop lyric and the sleep timer, whose task dies with the service. */
    public static void stop(Context context) {
        // Stopping the service runs onDestroy, which removes the sleep task. The stored end time
        // is reset to 0 here.
        context.stopService(new Intent(context, MusicPlayService.class));
        context.stopService(new Intent(context, DeskLrcService.class));
        MusicSettings.getInstance().setSleepEndTime(0L);
    }

    private static MusicPlayer player() {
        return MyApplication.instance.getPlayQueue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        player().setAudioSessionId(mediaPlayer.getAudioSessionId());
        EqualizerEngine.getInstance();
        // Shows the desktop lyric if its setting is on.
        DeskLrcService.refresh(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        MusicPlayer player = player();
        MyApplication app = MyApplication.instance;
        // Read for every action, and null when the sender put no song, as when play is given no
        // start song.
        Music music = (Music) intent.getSerializableExtra("music");
        int value = intent.getIntExtra("value", 0);
        switch (intent.getAction()) {
            case "music_action_play":
                MusicSet set = (MusicSet) intent.getSerializableExtra("set");
                player.setMusics(set, EqualizerPresetManager.getInstance().getMusicList(set), music);
                app.notifyMusicListChanged();
                open(true);
                break;
            case "music_action_play_position":
                if (player.setCurrentIndex(value)) {
                    open(true);
                }
                break;
            case "music_action_play_pause":
                // Three cases: a playing song pauses, a prepared one resumes from its position,
                // and one that was never loaded or failed to load is loaded again and played.
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else if (prepared) {
                    start();
                } else {
                    open(true);
                }
                break;
            case "music_action_next_with_random":
                // Forces random mode and tells listeners, then falls through to the plain next
                // step.
                player.setPlayMode(PlayMode.RANDOM);
                app.notifyPlayModeChanged();
                // fall through
            case "music_action_next":
                player.setCurrentIndex(player.stepIndex(1));
                open(true);
                break;
            case "music_action_previous":
                player.setCurrentIndex(player.stepIndex(-1));
                open(true);
                break;
            case "music_action_seek":
                // Progress is set and broadcast at once instead of waiting for the next poll.
                if (prepared) {
                    mediaPlayer.seekTo(value);
                    player.setProgress(value);
                    app.notifyProgressChanged();
                }
                break;
            case "music_action_clear":
                player.clear();
                // Reloads without playing, so the player is reset and listeners see playback
                // stopped.
                open(false);
                app.notifyMusicListChanged();
                break;
            case "opraton_action_change_mode":
                player.setPlayMode(player.getPlayMode().next());
                app.notifyPlayModeChanged();
                break;
            case "opraton_action_change_favourite":
                EqualizerPresetManager db = EqualizerPresetManager.getInstance();
                // Playlist 1 is the favourites set, as MusicSetProvider names it. This action
                // needs the music extra.
                if (db.isFavourite(music.getId())) {
                    db.removeFromPlaylist(music.getId(), 1);
                } else {
                    db.addMusicToPlaylist(music.getId(), 1);
                }
                app.notifyMusicChanged();
                app.notifyDataChanged();
                break;
            case "opraton_action_update_music":
                app.notifyMusicChanged();
                break;
            case "opraton_action_update_music_queue":
                app.notifyMusicListChanged();
                break;
            case "opraton_action_sleep":
                mainHandler.removeCallbacks(sleepTask);
                // Removing first lets a new timer replace the old one, and a value of 0 or less
                // only cancels. For example, 30 minutes posts the task after 30 * 60000 =
                // 1,800,000 ms.
                if (value > 0) {
                    mainHandler.postDelayed(sleepTask, value * 60000L);
                }
                break;
            case "opraton_action_enqueue":
                Serializable item = intent.getSerializableExtra("item");
                // Taken before enqueueing, so a queue that had no current song gets one loaded
                // after the add, without playing it.
                boolean empty = player.getCurrentIndex() < 0;
                player.enqueue(item instanceof MusicSet ? EqualizerPresetManager.getInstance().getMusicList((MusicSet) item)
                        : Collections.singletonList((Music) item));
                app.notifyMusicListChanged();
                if (empty) {
                    open(false);
                }
                break;
            case "opraton_action_remove":
                // remove reports whether the removed song was the current one. Only then is the
                // new current song loaded, keeping the playing state it had.
                boolean current = player.remove(music);
                app.notifyMusicListChanged();
                if (current) {
                    open(mediaPlayer.isPlaying());
                }
                break;
            case "opraton_action_move":
                // A drag sends one move per step; the queue screen keeps its rows, and the others
                // are told once the drag ends (PlayItemHolder.onItemClear).
                player.move(intent.getIntExtra("from", 0), intent.getIntExtra("to", 0));
                break;
        }
        return START_NOT_STICKY;
    }

    /** Loads the queue's current song, and plays it when play is true. */
    private void open(boolean play) {
        // Order matters here: the progress task is stopped and the player reset before a new
        // source is set. prepared stays false unless the synchronous prepare() succeeds.
        MusicPlayer player = player();
        Music music = player.getCurrentMusic();
        mainHandler.removeCallbacks(progressTask);
        mediaPlayer.reset();
        prepared = false;
        player.setProgress(0);
        // A song with id 0 is not loaded, but listeners are still told and playback is marked
        // stopped.
        if (music.getId() != 0) {
            try {
                mediaPlayer.setDataSource(music.getPath());
                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyApplication.instance.notifyMusicChanged();
        if (play && prepared) {
            // Only a song that actually starts is written to the recent-play records, with the
            // current time.
            EqualizerPresetManager.getInstance().updateRecentRecord(music.getId(), System.currentTimeMillis(), 1);
            MyApplication.instance.notifyDataChanged();
            start();
        } else {
            // Covers both a load without play and a failed load.
            player.setPlaying(false);
            MyApplication.instance.notifyPlayingChanged();
            MyApplication.instance.notifyProgressChanged();
        }
    }

    private void start() {
        mediaPlayer.start();
        player().setPlaying(true);
        MyApplication.instance.notifyPlayingChanged();
        mainHandler.post(progressTask);
    }

    private void pause() {
        // MediaPlayer.pause() is an error when not playing, so it is guarded. The rest runs
        // anyway, so the sleep timer and listeners always end in a stopped state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mainHandler.removeCallbacks(progressTask);
        player().setPlaying(false);
        MyApplication.instance.notifyPlayingChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MusicPlayer player = player();
        // In SINGLE mode the index is kept, so the same song is reloaded and played again.
        if (player.getPlayMode() != PlayMode.SINGLE) {
            player.setCurrentIndex(player.stepIndex(1));
        }
        open(true);
    }

    @Override
    public void onDestroy() {
        // Both tasks use the static handler, which outlives the service, so they must be removed
        // before release().
        mainHandler.removeCallbacks(progressTask);
        mainHandler.removeCallbacks(sleepTask);
        mediaPlayer.release();
        player().setPlaying(false);
        MyApplication.instance.notifyPlayingChanged();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
