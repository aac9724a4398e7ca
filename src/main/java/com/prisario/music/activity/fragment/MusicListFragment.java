/*
 * Shows the songs of one MusicSet as a list, with a title bar, an empty view and, for sets with a
 * positive id, drag to reorder. The set comes from the fragment arguments, or else the local music
 * set. onCreateView builds the views and adapter and then calls ActionBarHelper.loadAsync.
 * loadData fetches the songs from EqualizerPresetManager, and onDataLoaded hands the list to
 * MusicListAdapter. isCurrentSet records whether this set is the play queue's set and decides
 * whether changes of the playing song move the highlight.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicMorePopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;

import java.io.File;
import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class MusicListFragment extends BaseFragment implements OnClickListener {

    private View titleLayout;
    LinearLayoutManager layoutManager;
    MusicListAdapter adapter;
    MusicSet musicSet;
    boolean isCurrentSet;
    private View emptyView;
    private MusicRecyclerView recyclerView;
    /**
     * Read from MyApplication at construction and again in applySkin; the adapter and the holders
     * color rows from it.
     */
    SkinStyle skin = MyApplication.instance.skin;

    /**
     * The set is stored in the arguments under "set", where onCreateView reads it back.
     */
    public static MusicListFragment newInstance(MusicSet musicSet) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        musicSet = bundle == null ? null : (MusicSet) bundle.getSerializable("set");
        if (musicSet == null) {
            // Missing arguments and a missing "set" entry both lead to the local music set.
            musicSet = MusicSetProvider.getLocalMusicSet(activity);
        }

        View rootView = inflater.inflate(R.layout.fragment_music, null);
        emptyView = rootView.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id get the add-songs button on the empty view and, further
        // down, drag reordering.
        if (musicSet.getId() > 0) {
            View emptyButton = emptyView.findViewById(R.id.empty_button);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(this);
        }
        recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        if (musicSet.getId() > 0) {
            DragCallback callbacks = new DragCallback(new DragTouchCallback(this));
            new ItemTouchHelper(callbacks).attachToRecyclerView(recyclerView);
        }

        titleLayout = rootView.findViewById(R.id.main_title_layout);
        // Id -4 hides the title bar, so none of its buttons are wired.
        if (musicSet.getId() == -4) {
            titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        } else {
            titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_more).setOnClickListener(this);
            TextView titleText = (TextView) titleLayout.findViewById(R.id.music_title);
            if (musicSet.getId() == -6) {
                // For id -6 the set name is used as a path, and only its last part is shown:
                // "/storage/Music/Rock" shows "Rock".
                File file = new File(musicSet.getName());
                titleText.setText(file.getName());
            } else {
                titleText.setText(musicSet.getName());
            }
        }
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        ActionBarHelper.loadAsync(this);
        // Runs last because it uses both titleLayout and adapter, which must already exist.
        applySkin();
        return rootView;
    }

    @Override
    public void onCurrentMusicChanged(Music current) {
        // Only the set that is playing highlights the current song; other sets show no highlight.
        if (isCurrentSet) {
            adapter.selectSong(current);
        }
        // For id -2, scroll to the current song after 500 ms. recyclerView and musicSet are null
        // until onCreateView has run.
        if (null != recyclerView && musicSet.getId() == -2) {
            recyclerView.postDelayed(new ScrollToCurrentTask(this), 500);
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Worked out on every load, so the highlight follows whichever set the play queue holds at
        // that moment.
        isCurrentSet = musicSet.equals(MyApplication.instance.getPlayQueue().getMusicSet());
        // The data is cast to an ArrayList of Music, so loadData has to return that type.
        adapter.setSongs((ArrayList<Music>) data);
        if (isCurrentSet) {
            adapter.selectSong(MyApplication.instance.getPlayQueue().getCurrentMusic());
        }
    }

    @Override
    protected Object loadData() {
        return EqualizerPresetManager.getInstance().getMusicList(musicSet);
    }

    @Override
    public void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        // Redraws every row so that the text colors set in onBindViewHolder pick up the new skin.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_button:
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
                break;
            case R.id.music_back:
                goBack();
                break;
            case R.id.music_more:
                new MusicMorePopup(activity, musicSet).show(view);
                break;
            case R.id.music_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            default:
                break;
        }
    }
}
