/*
 * Shows the play queue as a horizontal pager, with the current song's title and artist above it.
 * loadSongs rebuilds songs from the play queue, in queue order or, in random mode, in the random
 * index order. It then tells PlayPagerAdapter to redraw and scrolls to the current song.
 * useFilteredList remembers which order is shown, and onPlayModeChanged reloads only when the
 * mode's random flag differs from it. Changes to the queue and the current song arrive through
 * onMusicListChanged and onCurrentMusicChanged.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicSettings;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class PlayContentFragment extends BaseFragment implements OnClickListener {

    private PlayPagerAdapter adapter;
    /**
     * Cleared and refilled in place by loadSongs, never replaced.
     */
    final ArrayList songs = new ArrayList();
    private boolean useFilteredList;
    RecyclerViewPager pager;
    private TextView titleText;
    private TextView artistText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play_content, null);
        titleText = (TextView) rootView.findViewById(R.id.music_play_title);
        artistText = (TextView) rootView.findViewById(R.id.music_play_artist);

        rootView.findViewById(R.id.music_play_back).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_extra).setOnClickListener(this);

        View titleLayout = rootView.findViewById(R.id.main_title_layout);
        // A top-to-bottom gradient from mostly opaque black to transparent sits behind the title
        // bar.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xCC000000, 0 }));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);

        pager = (RecyclerViewPager) rootView.findViewById(R.id.recycler_viewpager);
        pager.setHasFixedSize(true);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PlayPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws pages without change animations.
        pager.setItemAnimator(null);
        pager.setLongClickable(true);
        pager.setNestedScrollingEnabled(false);
        pager.addOnScrollListener(new PageChangeListener(this));
        pager.addOnLayoutChangeListener(new LayoutChangeListener(this));
        pager.addOnPageChangedListener(new PageSelectedListener(this));

        // Read once here; after this only onPlayModeChanged updates it.
        useFilteredList = MyApplication.instance.getPlayQueue().getPlayMode().isRandom();
        // pager must already be set, since loadSongs scrolls it.
        loadSongs();
        return rootView;
    }

    @Override
    public void onCurrentMusicChanged(Music current) {
        titleText.setText(current.getTitle());
        artistText.setText(current.getArtist());
        if (songs != null) {
            // Scrolls within songs, so in random mode the page is the song's place in the random
            // order, not in the queue.
            pager.scrollToPage(songs.indexOf(current));
        }
    }

    @Override
    public final void onMusicListChanged() {
        loadSongs();
    }

    public final void loadSongs() {
        songs.clear();
        ArrayList queue = MyApplication.instance.getPlayQueue().getMusicList();
        if (useFilteredList) {
            // Indexes at or past the queue size are skipped: with a queue of 3 and random indexes
            // [2, 0, 5, 1], songs becomes queue items 2, 0, 1.
            for (Integer value : MyApplication.instance.getPlayQueue().getRandomIndexes()) {
                if (value.intValue() < queue.size()) {
                    songs.add((Music) queue.get(value.intValue()));
                }
            }
        } else {
            songs.addAll(queue);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (songs != null) {
            pager.scrollToPage(songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
        }
    }

    /**
     * Flips only the stored hide-controls flag and refreshes. The shown list is rebuilt by
     * onPlayModeChanged, not here.
     */
    public final void toggleControls() {
        MusicSettings.getInstance().setControlsHidden(!MusicSettings.getInstance().isControlsHidden());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((MusicPlayActivity) activity).updatePlayView(false);
    }

    @Override
    public final void onPlayModeChanged() {
        boolean isFilter = MyApplication.instance.getPlayQueue().getPlayMode().isRandom();
        // Reloads only when random mode turns on or off; other mode changes keep the list as it
        // is.
        if (useFilteredList != isFilter) {
            useFilteredList = isFilter;
            loadSongs();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_back:
                activity.onBackPressed();
                break;
            case R.id.music_play_extra:
                ((MusicPlayActivity) activity).showExtraMenu();
                break;
        }
    }
}
