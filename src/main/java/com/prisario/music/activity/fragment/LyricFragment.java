/*
 * Shows the lyrics of one song in an LrcView. It also lets the user open a lyric search dialog or
 * toggle the parent screen's controls. The song comes from the arguments or from saved state, and
 * updateLrc hands it to LrcUtil together with the view. Playback progress moves the lyrics only
 * while that song is the play queue's current music. Layout, style and whether the search button
 * shows are chosen once, in onCreateView, from the landscape setting.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LyricSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.MusicSettings;
import com.lb.library.DensityUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * 歌词界面
 */
public final class LyricFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Song whose lyrics are shown. When it is null, updateLrc clears the view, progress is ignored
     * and search clicks do nothing.
     */
    private Music song;
    private LrcView lrcView;
    private View searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play_lrc, null);
        searchView = v.findViewById(R.id.play_lrc_search);
        lrcView = (LrcView) v.findViewById(R.id.music_play_lrc);

        searchView.setOnClickListener(this);
        lrcView.setOnClickListener(this);
        // The highlight colour is read from the skin only here, when the view is created.
        lrcView.setHighlightColor(MyApplication.instance.skin.themeColor);
        // On first creation the song comes from the arguments; after recreation it comes from
        // saved state. Both use the key "music", which onSaveInstanceState writes.
        if (savedInstanceState == null) {
            this.song = (Music) getArguments().getSerializable("music");
        } else {
            this.song = (Music) savedInstanceState.getSerializable("music");
        }
        // Runs only after song is assigned, so a recreated fragment loads the restored song rather
        // than nothing.
        updateLrc();

        boolean landScape = MusicSettings.getInstance().isLandscape();
        if (lrcView != null) {
            if (landScape) {
                // In landscape the lyrics fill the parent with 20dp margins above and below. The
                // margins are written into the same params object already given to the view, and
                // the search button is shown.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lrcView.setLayoutParams(params);
                params.topMargin = DensityUtil.dp2px(activity, 20);
                params.bottomMargin = params.topMargin;
                lrcView.setStyle(LrcView.getLandscapeStyle(activity));
                searchView.setVisibility(View.VISIBLE);
            } else {
                // In portrait the lyrics take only the height they need, pinned to the parent's
                // bottom edge, and the search button is hidden.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lrcView.setLayoutParams(params);
                lrcView.setStyle(LrcView.getPortraitStyle(activity));
                searchView.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public void updateLrc() {
        // Does nothing until onCreateView has found the view.
        if (lrcView != null) {
            if (song != null) {
                LrcUtil.loadLrc(song, lrcView);
            } else {
                // An empty tag and a null listener detach the view from whatever song it showed
                // before.
                lrcView.setTag("");
                lrcView.setLrcListener(null);
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        // Seeks only when this fragment's song equals the queue's current music, so lyrics for any
        // other song stay where they are.
        if (song != null && lrcView != null && song.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            lrcView.seekTo(progress);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_lrc_search) {
            // 搜索歌词
            if (song != null && song.getId() != 0) {
                LyricSearchDialog.newInstance(song).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            }
        } else {
            // Any other click, meaning a tap on the lyrics, calls toggleControls on the
            // PlayContentFragment cast from getParentFragment(). A null result does nothing.
            PlayContentFragment content = (PlayContentFragment) getParentFragment();
            if (content != null) {
                content.toggleControls();
            }
        }
    }

    // keeps the shown song across recreation
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("music", song);
    }

}
