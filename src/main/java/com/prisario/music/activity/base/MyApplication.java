/*
 * Holds app-wide state: the single MusicPlayer, the current skin, and lists of listeners,
 * fragments and activities. Each notify method hands a code to dispatch, which runs on the main
 * thread and calls the matching callback on every registered listener and then every attached
 * fragment. The static instance is only set in onCreate, so nothing may use it before the
 * Application is created.
 */
package com.prisario.music.activity.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;

import java.util.ArrayList;

public class MyApplication extends Application {
    public static MyApplication instance;
    public SkinStyle skin;
    public final ArrayList<MusicStateListener> listeners = new ArrayList<>();
    final ArrayList<BaseFragment> fragments = new ArrayList<>();
    final ArrayList<BaseActivity> activities = new ArrayList<>();
    private final MusicPlayer player = new MusicPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        skin = SkinManager.loadSkin(this);
    }

    public MusicPlayer getPlayQueue() {
        return player;
    }

    private void dispatch(final int what) {
        // A call from another thread is posted to the main looper and re-entered there, so
        // listeners only ever run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(what);
                }
            });
            return;
        }
        // Iterating a copy lets a callback add or remove listeners or fragments without a
        // ConcurrentModificationException; listeners come first, then fragments, and an object in
        // both lists is called twice.
        ArrayList<MusicStateListener> all = new ArrayList<>(listeners);
        all.addAll(fragments);
        for (MusicStateListener listener : all) {
            switch (what) {
                case 0:
                    listener.onCurrentMusicChanged(player.getCurrentMusic());
                    break;
                // Code 1 fires two callbacks per listener: onPlayingChanged with the player's
                // current flag, then onPlayStateChanged.
                case 1:
                    listener.onPlayingChanged(player.isPlaying());
                    listener.onPlayStateChanged();
                    break;
                case 2:
                    listener.onPlayModeChanged();
                    break;
                case 3:
                    listener.onMusicListChanged();
                    break;
                case 4:
                    listener.onDataRefresh();
                    break;
                // Codes 5, 6 and anything else (7 from notifySkinChanged) reach only BaseFragment
                // instances; for example code 5 calls onProgressChanged(player.getProgress()) on
                // each fragment and plain listeners are skipped.
                default:
                    if (listener instanceof BaseFragment) {
                        BaseFragment fragment = (BaseFragment) listener;
                        if (what == 5) {
                            fragment.onProgressChanged(player.getProgress());
                        } else if (what == 6) {
                            fragment.updateLrc();
                        } else {
                            fragment.applySkin();
                        }
                    }
                    break;
            }
        }
    }

    public void notifyMusicChanged() {
        dispatch(0);
    }

    public void notifyPlayingChanged() {
        dispatch(1);
    }

    public void notifyPlayModeChanged() {
        dispatch(2);
    }

    public void notifyMusicListChanged() {
        dispatch(3);
    }

    public void notifyDataChanged() {
        dispatch(4);
    }

    public void notifyProgressChanged() {
        dispatch(5);
    }

    public void notifyLrcChanged() {
        dispatch(6);
    }

    public void notifySkinChanged() {
        // The skin is reloaded first so the activities here and the fragments reached by code 7
        // all read the new one.
        skin = SkinManager.loadSkin(this);
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.applySkin();
        }
        dispatch(7);
    }
}
