/*
 * Builds the main library screen: a scrolling header of category banners (local music, albums,
 * artists, genres, folders, playlists) above a list of playlists served by PlaylistAdapter.
 * onCreateView wires the views and starts an async load through ActionBarHelper; loadData gathers
 * the counts and playlists into a MainData, and onDataLoaded pushes them into the banners and
 * adapter. applySkin colors every view from a SkinStyle chosen by targetType, so it must run only
 * after all views are found. With targetType 0 the screen is interactive, and onClick routes each
 * banner to a fragment in MainActivity.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinColorInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private View titleLayout;
    private View localBanner, albumBanner, artistBanner, genreBanner, folderBanner, listBanner;
    private TextView localCountText, albumCountText, artistCountText, genreCountText, folderCountText;
    private TextView localNameText, albumNameText, artistNameText, genreNameText, folderNameText, listNameText;
    private ImageView albumImage, artistImage, genreImage, folderImage;
    PlaylistAdapter adapter;
    com.prisario.music.model.skin.SkinStyle skinStyle = MyApplication.instance.skin;
    private ImageView localImage, localPlayButton, playlistAddButton, playlistEditButton;
    private View dividerView;
    /**
     * Types 1 and 2 also switch applySkin away from the global skin.
     */
    int targetType = 0; // only type 0 enables clicks and dragging
    /**
     * True on large screens, where the list becomes a four-column grid.
     */
    boolean gridMode;

    /**
     * Posts the update to the view's message queue rather than setting the text now; a null view
     * (not yet inflated) is silently skipped.
     */
    private void setTextDelayed(TextView textView, String text) {
        if (textView != null) {
            textView.post(new SetTextRunnable(this, textView, text));
        }
    }

    /**
     * The type travels in the arguments under "target", so it is restored by onCreateView even
     * when the system recreates the fragment.
     */
    public static MainFragment newInstance(int targetType) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", targetType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without arguments the type stays 0, the interactive mode.
        if (getArguments() != null) {
            targetType = getArguments().getInt("target", 0);
        }
        rootView = layoutInflater.inflate(R.layout.fragment_main, null);
        // The header is inflated separately and handed to the adapter, so the banners scroll
        // together with the playlist rows.
        View headerView = layoutInflater.inflate(R.layout.fragment_main_header, null);

        titleLayout = rootView.findViewById(R.id.main_title_layout);
        localBanner = headerView.findViewById(R.id.main_local_banner);
        localNameText = (TextView) localBanner.findViewById(R.id.main_local_name);
        localCountText = (TextView) localBanner.findViewById(R.id.main_local_count);
        localPlayButton = (ImageView) localBanner.findViewById(R.id.main_local_play);
        localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

        albumBanner = headerView.findViewById(R.id.main_album_banner);
        albumNameText = (TextView) albumBanner.findViewById(R.id.main_album_name);
        albumCountText = (TextView) albumBanner.findViewById(R.id.main_album_count);
        albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

        artistBanner = headerView.findViewById(R.id.main_artist_banner);
        artistNameText = (TextView) artistBanner.findViewById(R.id.main_artist_name);
        artistCountText = (TextView) artistBanner.findViewById(R.id.main_artist_count);
        artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

        genreBanner = headerView.findViewById(R.id.main_genre_banner);
        genreNameText = (TextView) genreBanner.findViewById(R.id.main_genre_name);
        genreCountText = (TextView) genreBanner.findViewById(R.id.main_genre_count);
        genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);

        folderBanner = headerView.findViewById(R.id.main_folder_banner);
        folderNameText = (TextView) folderBanner.findViewById(R.id.main_folder_name);
        folderCountText = (TextView) folderBanner.findViewById(R.id.main_folder_count);
        folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

        listBanner = headerView.findViewById(R.id.main_list_banner);
        listNameText = (TextView) listBanner.findViewById(R.id.main_list_name);
        playlistAddButton = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
        playlistEditButton = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);

        dividerView = headerView.findViewById(R.id.main_divider);
        MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        // Shown by the list when the adapter has no items.
        recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
        adapter = new PlaylistAdapter(this, layoutInflater);
        gridMode = com.lb.library.ScreenUtil.isLargeScreen(activity);
        if (gridMode) {
            // Each cell image is a quarter of the screen width, matching the four columns; a 1080
            // px wide screen gives 270 px images.
            adapter.setImageSize(com.lb.library.ScreenUtil.getScreenWidth(activity) / 4);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            adapter.setImageSize(AlbumArtLoader.defaultSize);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
        }
        // Header and adapter must both be set before applySkin, which dereferences every banner
        // view and calls adapter.notifyDataSetChanged.
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        applySkin();
        // Clicks, the title bar height and drag reordering are wired only in type 0; other types
        // are display-only.
        if (targetType == 0) {
            ((MainActivity) activity).setActionBarHeight(titleLayout);
            rootView.findViewById(R.id.main_menu).setOnClickListener(this);
            rootView.findViewById(R.id.main_search).setOnClickListener(this);
            playlistAddButton.setOnClickListener(this);
            listBanner.setOnClickListener(this);
            folderBanner.setOnClickListener(this);
            genreBanner.setOnClickListener(this);
            artistBanner.setOnClickListener(this);
            albumBanner.setOnClickListener(this);
            localPlayButton.setOnClickListener(this);
            localBanner.setOnClickListener(this);
            // Drag events go through DragCallback to PlaylistMoveListener, which receives this
            // fragment.
            new ItemTouchHelper(new DragCallback(new PlaylistMoveListener(this))).attachToRecyclerView(recyclerView);
        }
        // Also the entry point used by onDataRefresh, so a refresh repeats the same load.
        ActionBarHelper.loadAsync(this);
        return rootView;
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        // Expects the MainData built by loadData; any other object would throw ClassCastException
        // here.
        MainData mainData = (MainData) obj;
        // Concatenation turns each int count into text, e.g. 42 becomes "42".
        setTextDelayed(localCountText, "" + mainData.localCount + "");
        setTextDelayed(artistCountText, "" + mainData.artistCount + "");
        setTextDelayed(albumCountText, "" + mainData.albumCount + "");
        setTextDelayed(genreCountText, "" + mainData.genreCount + "");
        setTextDelayed(folderCountText, "" + mainData.folderCount + "");
        // The adapter exists only after onCreateView, so results arriving earlier leave the list
        // untouched.
        if (adapter != null) {
            adapter.setItems(mainData.musicSets);
        }
    }

    @Override
    public final void onDataRefresh() {
        ActionBarHelper.loadAsync(this);
    }

    @Override
    protected final Object loadData() {
        // The set ids here match those onClick passes to SetListFragment for albums, artists and
        // genres.
        MainData mainData = new MainData();
        // ids of the built-in sets: all music, artists, albums, folders, genres
        mainData.localCount = com.prisario.music.model.data.EqualizerPresetManager.getInstance().getMusicCount(-1);
        mainData.artistCount = com.prisario.music.model.data.EqualizerPresetManager.getInstance().getMusicCount(-4);
        mainData.albumCount = com.prisario.music.model.data.EqualizerPresetManager.getInstance().getMusicCount(-5);
        mainData.folderCount = com.prisario.music.model.data.EqualizerPresetManager.getInstance().getMusicCount(-6);
        mainData.genreCount = com.prisario.music.model.data.EqualizerPresetManager.getInstance().getMusicCount(-8);
        // The playlists shown as rows below the header.
        mainData.musicSets = com.prisario.music.model.data.EqualizerPresetManager.getInstance().getMusicSets(true);
        return mainData;
    }

    @Override
    public final void applySkin() {
        // The local shadows the field; until the assignment below, this.skinStyle still holds the
        // previous style.
        SkinStyle skinStyle = null;
        if (this.targetType == 1) {
            skinStyle = new SkinStyle();
            // Type 1 gets a fresh style with only a background; its theme color keeps SkinStyle's
            // default.
            skinStyle.background = SkinManager.createBackground(this.activity);
        } else if (this.targetType == 2) {
            skinStyle = new SkinStyle();
            // Type 2 uses the selection background.
            skinStyle.background = SkinManager.getSelectBackground(activity);
            // take the theme color from a dark skin if there is one, else derive it
            if (!MyApplication.instance.skin.isLightTheme()) {
                skinStyle.themeColor = MyApplication.instance.skin.themeColor;
            } else if (this.skinStyle == null || this.skinStyle.isLightTheme()) {
                SkinColorInfo colorInfo = SkinManager.getColorInfo(this.activity);
                skinStyle.themeColor = SkinManager.getThemeColor(this.activity, colorInfo);
            } else {
                skinStyle.themeColor = this.skinStyle.themeColor;
            }
        } else {
            // Type 0 and any other value follow the app-wide skin.
            skinStyle = MyApplication.instance.skin;
        }
        this.skinStyle = skinStyle;
        // Light themes paint a fixed color behind the list; dark themes set 0, which is fully
        // transparent.
        if (this.skinStyle.isLightTheme()) {
            this.rootView.setBackgroundColor(-921103);
        } else {
            this.rootView.setBackgroundColor(0);
        }
        // Every getter below reads from the style just stored, so all views match one skin.
        this.titleLayout.setBackgroundColor(this.skinStyle.getTitleColor());

        com.lb.library.ViewUtil.setBackground(this.localBanner, this.skinStyle.getItemBackground());
        com.lb.library.ViewUtil.setBackground(this.albumBanner, this.skinStyle.getItemBackground());
        com.lb.library.ViewUtil.setBackground(this.artistBanner, this.skinStyle.getItemBackground());
        com.lb.library.ViewUtil.setBackground(this.genreBanner, this.skinStyle.getItemBackground());
        com.lb.library.ViewUtil.setBackground(this.folderBanner, this.skinStyle.getItemBackground());
        com.lb.library.ViewUtil.setBackground(this.listBanner, this.skinStyle.getItemBackground());

        // Only the four category icons are tinted; the local image and buttons swap drawables
        // below instead.
        this.albumImage.setColorFilter(this.skinStyle.getIconColor());
        this.artistImage.setColorFilter(this.skinStyle.getIconColor());
        this.genreImage.setColorFilter(this.skinStyle.getIconColor());
        this.folderImage.setColorFilter(this.skinStyle.getIconColor());


        this.localNameText.setTextColor(this.skinStyle.getPrimaryTextColor());
        this.albumNameText.setTextColor(this.skinStyle.getPrimaryTextColor());
        this.artistNameText.setTextColor(this.skinStyle.getPrimaryTextColor());
        this.genreNameText.setTextColor(this.skinStyle.getPrimaryTextColor());
        this.folderNameText.setTextColor(this.skinStyle.getPrimaryTextColor());
        this.listNameText.setTextColor(this.skinStyle.getPrimaryTextColor());
        // The playlist banner has no count text, so it gets no secondary color.
        this.localCountText.setTextColor(this.skinStyle.getSecondaryTextColor());
        this.albumCountText.setTextColor(this.skinStyle.getSecondaryTextColor());
        this.artistCountText.setTextColor(this.skinStyle.getSecondaryTextColor());
        this.genreCountText.setTextColor(this.skinStyle.getSecondaryTextColor());
        this.folderCountText.setTextColor(this.skinStyle.getSecondaryTextColor());
        // Light and dark themes each have their own drawable for these icons.
        this.localImage.setImageResource(this.skinStyle.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
        this.localPlayButton.setImageResource(this.skinStyle.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);

        this.dividerView.setBackgroundColor(this.skinStyle.getDividerColor());
        this.playlistAddButton.setImageResource(this.skinStyle.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        this.playlistEditButton.setImageResource(this.skinStyle.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
        // Rebinds every row so list items pick up the new colors; MusicViewHolder also reads
        // skinStyle when a drag ends.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Reached only in type 0, the only mode that registers listeners.
        switch (view.getId()) {
            case R.id.main_menu:
                ((MainActivity) activity).openMenu();
                return;
            case R.id.main_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                return;
            case R.id.main_local_banner:
                ((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicSetProvider.getLocalMusicSet(activity)));
                return;
            case R.id.main_local_play:
                // Starts playing the whole local set at once instead of opening it; null is passed
                // as the third argument.
                MusicPlayService.play(activity, MusicSetProvider.getLocalMusicSet(activity), null);
                return;
            case R.id.main_album_banner:
                ((MainActivity) activity).showFragment(SetListFragment.newInstanceForSet(-5));
                return;
            case R.id.main_artist_banner:
                ((MainActivity) activity).showFragment(SetListFragment.newInstanceForSet(-4));
                return;
            case R.id.main_genre_banner:
                ((MainActivity) activity).showFragment(SetListFragment.newInstanceForSet(-8));
                return;
            case R.id.main_folder_banner:
                ((MainActivity) activity).showFragment(new FolderFragment());
                return;
            case R.id.main_list_banner:
                ((MainActivity) activity).showFragment(new PlaylistFragment());
                return;
            case R.id.main_playlist_add:
                // Opens the playlist dialog with null inputs and 0; the add button has no other
                // handling here.
                PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(null, null, 0);
                dialog.show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
