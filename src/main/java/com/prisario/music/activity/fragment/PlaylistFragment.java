/*
 * Shows the playlist screen: a header with recent-play, recent-add and favourite banners and an
 * add button, followed by the sets returned by getMusicSets(false) in a draggable list.
 * onCreateView builds the header and the adapter, starts the load through
 * ActionBarHelper.loadAsync, and then applies the skin. loadData gathers the three counts and the
 * playlists into a PlaylistData, and onDataLoaded writes them into the banners and the adapter.
 * Banner clicks open the matching song list, menu icons open a set menu, and applySkin recolours
 * every header view from the application's current skin.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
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
import com.prisario.music.dialog.SetMenuFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class PlaylistFragment extends BaseFragment implements
	View.OnClickListener {
    String countSuffix;
    private View recentPlayBanner;
    /**
     * Package-private, unlike its sibling views. onDataRefresh also uses it as the view that the
     * delayed refresh is posted on.
     */
    TextView recentPlayArtist;
    private ImageView recentPlayImage;
    private TextView recentPlayTitle;
    private View recentAddBanner;
    private TextView recentAddArtist;
    private ImageView recentAddImage;
    private TextView recentAddTitle;
    private View favouriteBanner;
    private TextView favouriteArtist;
    private ImageView favouriteImage;
    private TextView favouriteTitle;
    private View mainListBanner;
    private TextView mainListName;
    private TextView mainListArtist;
    private View mainDivider;
    private View recentPlaySplit;
    private View recentAddSplit;
    private View favouriteSplit;
    /**
     * Read by PlaylistAdapter2 and PlaylistItemHolder. applySkin replaces it, so holders created
     * after a theme change take the new skin.
     */
    SkinStyle skin;
    /**
     * Null until onCreateView runs. onDataLoaded skips every update while it is null.
     */
    PlaylistAdapter2 adapter;
    private ImageView mainPlaylistAdd;
    private ImageView recentPlayMenu;
    private ImageView recentAddMenu;
    private ImageView favouriteMenu;
    private View titleLayout;

    public PlaylistFragment() {
        // Taken at construction, so holders and the adapter have a skin even before applySkin
        // first runs.
        skin = MyApplication.instance.skin;
    }

    @Override
    public final void onClick(View view) {
        // Each banner opens the song list of its set, and each menu icon opens SetMenuFragment for
        // the same set. The set is fetched from MusicSetProvider again on every click.
        switch(view.getId()) {
            case R.id.list_favourite_banner:
                ((MainActivity)this.activity).showFragment(MusicListFragment.newInstance(MusicSetProvider.getFavouriteSet(this.activity)));
                break;
            case R.id.list_favourite_menu:
                SetMenuFragment.newInstance(MusicSetProvider.getFavouriteSet(this.activity)).show(this.getFragmentManager(), null);
                break;
            case R.id.list_recent_add_banner:
                ((MainActivity)this.activity).showFragment(MusicListFragment.newInstance(MusicSetProvider.getRecentAddSet(this.activity)));
                break;
            case R.id.list_recent_add_menu:
                SetMenuFragment.newInstance(MusicSetProvider.getRecentAddSet(this.activity)).show(this.getFragmentManager(), null);
                break;
            case R.id.list_recent_play_banner:
                ((MainActivity)this.activity).showFragment(MusicListFragment.newInstance(MusicSetProvider.getRecentPlaySet(this.activity)));
                break;
            case R.id.list_recent_play_menu:
                SetMenuFragment.newInstance(MusicSetProvider.getRecentPlaySet(this.activity)).show(this.getFragmentManager(), null);
                break;
            case R.id.main_playlist_add:
                // The null, null and 0 arguments are passed to PlaylistEditDialog.newInstance as
                // they stand.
                PlaylistEditDialog.newInstance(null, null, 0).show(this.getFragmentManager(), null);
                break;
            // This is the last case, so it needs no break.
            case R.id.music_back:
                this.goBack();
        }

    }

    @Override
    protected final void onDataLoaded(Object data) {
        PlaylistData playlistData = (PlaylistData)data;
        // Results that arrive before onCreateView has created the adapter and found the header
        // views are dropped.
        if(this.adapter != null) {
            this.recentAddArtist.setText(playlistData.recentAddCount + this.countSuffix);
            this.recentPlayArtist.setText(playlistData.recentPlayCount + this.countSuffix);
            this.favouriteArtist.setText(playlistData.favouriteCount + this.countSuffix);
            // The adapter takes this list by reference, so later drags reorder it in place.
            this.adapter.setData(playlistData.playlists);
            // The shown count comes from the adapter after setData. It therefore reads " ( 0 )"
            // when playlists is null, and " ( 5 )" for five sets.
            this.mainListArtist.setText(" ( " + this.adapter.getItemCount() + " )");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here rather than in the constructor because it needs the activity's resources. The
        // adapter and onDataLoaded both read it.
        this.countSuffix = " " + this.activity.getString(R.string.des_all_music);
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        // The header is inflated on its own and later given to the adapter through setHeaderView,
        // instead of being part of the fragment layout.
        View headerView = inflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = headerView.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // All three banners share the id music_item_splite. Searching inside each banner, not the
        // whole header, is what picks that banner's own divider.
        this.recentPlaySplit = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
        // The banner and its menu icon both route to onClick, which tells them apart by view id.
        this.recentPlayBanner.setOnClickListener(this);
        this.recentAddBanner = headerView.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddSplit = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);
        this.favouriteBanner = headerView.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteSplit = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);
        this.mainListBanner = headerView.findViewById(R.id.main_list_banner);
        this.mainListName = this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = this.mainListBanner.findViewById(R.id.main_list_artist);
        this.mainPlaylistAdd = this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = headerView.findViewById(R.id.main_divider);
        // The add button is the only clickable view in the main list banner.
        this.mainPlaylistAdd.setOnClickListener(this);
        MusicRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        this.adapter = new PlaylistAdapter2(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The header is set before setAdapter, so it is already in place when the recycler view
        // first lays out.
        this.adapter.setHeaderView(headerView);
        recyclerView.setAdapter(this.adapter);
        // Dragging goes through a DragCallback that wraps PlaylistDragCallback, attached by
        // ItemTouchHelper to the same recycler view that shows the adapter.
        DragCallback dragCallback = new DragCallback(new PlaylistDragCallback(this));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        this.titleLayout = view.findViewById(R.id.main_title_layout);
        // The back button sits inside the title layout, so it is looked up there.
        this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity)this.activity).setActionBarHeight(this.titleLayout);
        // The load is started first and the skin then applied once, so the freshly inflated views
        // start out in the current theme.
        ActionBarHelper.loadAsync(this);
        this.applySkin();
        return view;
    }

    /**
     * A data change can change the recent-play set. The refresh is posted 500 ms later through a
     * view, so it only runs while the view exists.
     */
    @Override
    public final void onDataRefresh() {
        super.onDataRefresh();
        // Null until onCreateView has run, so refreshes that arrive earlier are ignored.
        if(this.recentPlayArtist != null) {
            this.recentPlayArtist.postDelayed(new PlaylistRefreshRunnable(this), 500L);
        }

    }

    @Override
    public final void applySkin() {
        // The skin is read again from the application so that a theme change made since
        // construction takes effect. Every view used below comes from onCreateView, so this must
        // not run before that.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getItemBackground());
        this.mainListBanner.setBackgroundColor(this.skin.getBarColor());
        this.recentAddTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.favouriteTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.mainListName.setTextColor(this.skin.getPrimaryTextColor());
        this.mainListArtist.setTextColor(this.skin.getPrimaryTextColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentPlayArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentAddSplit.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplit.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplit.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        // Each icon has a light variant and a "_w" or "_night" variant, chosen by isLightTheme
        // alone.
        this.recentAddMenu.setImageResource(this.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(this.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        this.mainPlaylistAdd.setImageResource(this.skin.isLightTheme()?R.drawable.ic_list_add:R.drawable.ic_list_add_w);
        this.recentPlayImage.setImageResource(this.skin.isLightTheme()?R.drawable.ic_recent_play:R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isLightTheme()?R.drawable.ic_recent_add:R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isLightTheme()?R.drawable.abc_textfield_search_material:R.drawable.ic_favourite_night);
        // Rebinding reloads each row's default artwork from the new skin through onBindViewHolder.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected final Object loadData() {
        // All three counts and the playlist list are gathered in one object, so that onDataLoaded
        // updates them together.
        PlaylistData data = new PlaylistData();
        // -3: recently added, -2: recently played, 1: favourites
        data.recentAddCount = EqualizerPresetManager.getInstance().getMusicCount(-3);
        data.recentPlayCount = EqualizerPresetManager.getInstance().getMusicCount(-2);
        data.favouriteCount = EqualizerPresetManager.getInstance().getMusicCount(1);
        // The returned list becomes the adapter's backing list unchanged.
        data.playlists = EqualizerPresetManager.getInstance().getMusicSets(false);
        return data;
    }
}
