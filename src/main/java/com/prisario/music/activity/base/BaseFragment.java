/*
 * Base for the app's fragments: from view creation until onDestroyView each one sits in
 * MyApplication's fragment list, so MyApplication's dispatch reaches it along with the registered
 * listeners. A new view is brought in step at once by calling onCurrentMusicChanged when a song is
 * already current. Music-list changes and data refreshes both start ActionBarHelper.loadAsync,
 * which pairs loadData with onDataLoaded. Subclasses override only the empty hooks they need.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.widget.ActionBarHelper;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class BaseFragment extends Fragment implements MusicStateListener {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here rather than in onAttach means callbacks only arrive while the fragment
        // has a view to update.
        MyApplication.instance.fragments.add(this);
        if (MyApplication.instance.getPlayQueue().getCurrentMusic() != null) {
            onCurrentMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
        }
    }

    @Override
    public void onDestroyView() {
        MyApplication.instance.fragments.remove(this);
        super.onDestroyView();
    }

    /** Runs off the main thread (ActionBarHelper.loadAsync); its result goes to onDataLoaded. */
    protected Object loadData() {
        return null;
    }

    protected void onDataLoaded(Object data) {
    }

    public void applySkin() {
    }

    /**
     * The empty view must hold a TextView with id empty_text, or findViewById returns null and
     * this throws.
     */
    public void applyEmptyViewSkin(View emptyView, SkinStyle skin) {
        ((TextView) emptyView.findViewById(R.id.empty_text)).setTextColor(skin.getSecondaryTextColor());
    }

    public void goBack() {
        // The activity field is set in onAttach, so this must not be called before the fragment is
        // attached.
        activity.onBackPressed();
    }

    @Override
    public void onCurrentMusicChanged(Music music) {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void onPlayModeChanged() {
    }

    @Override
    public void onMusicListChanged() {
        ActionBarHelper.loadAsync(this);
    }

    @Override
    public void onPlayStateChanged() {
    }

    @Override
    public void onDataRefresh() {
        ActionBarHelper.loadAsync(this);
    }

    public void onProgressChanged(int progress) {
    }

    public void updateLrc() {
    }
}
