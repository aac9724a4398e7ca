/*
 * Provides a song search screen over the full music set, where a text field filters the loaded
 * songs by title or artist as the user types. onCreateView builds the list, registers this
 * fragment as the text field's TextWatcher, and starts the load through ActionBarHelper.loadAsync.
 * loadData fetches the songs of allMusicList, and onDataLoaded hands them to SearchAdapter. Each
 * text change is trimmed, lowercased and passed to SearchAdapter.filter, and the soft keyboard is
 * hidden when the screen pauses.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;

import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class SearchFragment extends BaseFragment implements
	TextWatcher, View.OnClickListener {
    /**
     * Package-private because SearchItemHolder uses it to hide the keyboard before playback.
     */
    InputMethodManager inputMethodManager;
    EditText searchEdit;
    /**
     * SearchAdapter.filter shows it only while a keyword is present.
     */
    View cancelButton;
    SkinStyle skin;
    /**
     * The same set is used for loading songs, for the item menu dialog and for playback, so
     * results always play within the full set, not the filtered subset.
     */
    MusicSet allMusicList;
    private SearchAdapter adapter;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private View titleLayout;

    public SearchFragment() {
        this.skin = MyApplication.instance.skin;
        this.allMusicList = MusicSet.getAllMusicSet();
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
	    int after) {
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // setData reapplies the stored keyword, so text typed before loading finishes still
        // filters the results.
        this.adapter.setData((List)data);
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.main_search_back:
                this.goBack();
                break;
            case R.id.main_search_cancel:
                // Clearing the text fires onTextChanged, which filters with an empty keyword,
                // shows all songs and hides this button.
                this.searchEdit.setText("");
                break;
            default:
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
        this.inputMethodManager = ((InputMethodManager)this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        View view = inflater.inflate(R.layout.fragment_search, null);
        this.emptyView = view.findViewById(R.id.layout_list_empty);
        this.cancelButton = view.findViewById(R.id.main_search_cancel);
        this.cancelButton.setOnClickListener(this);
        view.findViewById(R.id.main_search_back).setOnClickListener(this);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        // The recycler view uses emptyView when there are no matches.
        this.recyclerView.setEmptyView(this.emptyView);
        this.layoutManager = new LinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new SearchAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        this.searchEdit = view.findViewById(R.id.main_search_edittext);
        // Registered after the adapter exists, because onTextChanged calls straight into it.
        this.searchEdit.addTextChangedListener(this);
        this.titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity)this.activity).setActionBarHeight(this.titleLayout);
        ActionBarHelper.loadAsync(this);
        this.applySkin();
        return view;
    }

    /**
     * Left empty, and unlike PlaylistFragment it does not call super.onDataRefresh, so data
     * changes do not reload the list here.
     */
    @Override
    public final void onDataRefresh() {
    }

    /**
     * Hides the soft keyboard when the screen pauses. Each null check guards the chained
     * getCurrentFocus calls, since no view may have focus.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // isActive is checked first, so the focus lookups run only while an input method is
        // active.
        if(this.inputMethodManager.isActive()
			&& this.activity.getCurrentFocus() != null
			&& this.activity.getCurrentFocus().getWindowToken() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.activity
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
	    int count) {
        // A null text resets the filter and shows every song.
        if(text == null) {
            this.adapter.filter(null);
        } else {
            // For example, "  Hello " becomes "hello", so leading or trailing spaces never block a
            // match.
            this.adapter.filter(text.toString().trim().toLowerCase());
        }

    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        this.applyEmptyViewSkin(this.emptyView, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleColor());
        // The search text and hint use fixed colours, not colours taken from the skin.
        this.searchEdit.setTextColor(-855638017);
        this.searchEdit.setHintTextColor(-2130706433);
        // Rebinding reapplies the skin's text colours in SearchAdapter.onBindViewHolder.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected final Object loadData() {
        return EqualizerPresetManager.getInstance().getMusicList(this.allMusicList);
    }
}
