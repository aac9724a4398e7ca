/*
 * Row view for one search result: it finds its child views, styles them from the fragment's skin
 * when created, and handles clicks. The adapter stores the bound song in song. A click on the menu
 * icon opens MusicMenuDialog for that song. Any other click hides the keyboard and plays the song
 * within the fragment's full music set.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class SearchItemHolder extends BaseViewHolder implements
	View.OnClickListener {
    ImageView albumImage;
    TextView titleView;
    TextView artistView;
    ImageView menuImage;
    View splitView;
    View stateView;
    /**
     * Assigned on each bind, so a recycled row acts on the song it currently shows.
     */
    Music song;
    final SearchFragment fragment;

    public SearchItemHolder(SearchFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumImage = view.findViewById(R.id.music_item_album);
        this.menuImage = view.findViewById(R.id.music_item_menu);
        this.titleView = view.findViewById(R.id.music_item_title);
        this.artistView = view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        // The state view is coloured here, but SearchAdapter hides it on every bind.
        this.stateView = view.findViewById(R.id.music_item_state);
        this.menuImage.setImageResource(fragment.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        // The divider is optional in this layout, so it is styled only when present.
        if(this.splitView != null) {
            this.splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }

        this.stateView.setBackgroundColor(fragment.skin.themeColor);
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // The menu icon's listener is set at bind time, while the row's listener is set once in
        // the constructor.
        if(view == this.menuImage) {
            MusicMenuDialog.newInstance(this.song, this.fragment.allMusicList).show(this.fragment.getFragmentManager(), null);
        } else {
            // The keyboard is hidden before playback starts so it does not stay over the screen.
            this.fragment.inputMethodManager.hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
            MusicPlayService.play(this.fragment.activity, this.fragment.allMusicList, this.song);
        }

    }
}
