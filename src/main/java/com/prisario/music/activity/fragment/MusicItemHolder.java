/*
 * Holds the views of one row in a song list and turns taps into actions. The adapter stores song
 * and sets the menu button's listener on each bind. A tap on the menu button opens MusicMenuDialog
 * for that song, and a tap elsewhere on the row plays it within the fragment's music set. During a
 * drag the row gets a flat gray, and the skin's item background comes back when the drag ends.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements OnClickListener, DragStateListener {

    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    Music song;
    View splitLine;
    View stateView;
    final MusicListFragment fragment;

    public MusicItemHolder(MusicListFragment musicListFragment, View itemView) {
        super(itemView);
        fragment = musicListFragment;
        albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleText = (TextView) itemView.findViewById(R.id.music_item_title);
        artistText = (TextView) itemView.findViewById(R.id.music_item_artist);
        splitLine = itemView.findViewById(R.id.music_item_splite);
        stateView = itemView.findViewById(R.id.music_item_state);

        // Skin colors are applied once, when the holder is created.
        menuButton.setImageResource(musicListFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable
                .ic_item_menu_w);
        // The divider may be absent from the layout, hence the null check.
        if (null != splitLine) {
            splitLine.setBackgroundColor(musicListFragment.skin.getDividerColor());
        }
        stateView.setBackgroundColor(musicListFragment.skin.themeColor);

        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, musicListFragment.skin.getItemBackground());
    }

    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            MusicMenuDialog.newInstance(song, fragment.musicSet).show(fragment.getFragmentManager(), null);
        } else {
            // song is whatever onBindViewHolder last stored, so the tap plays the row as it is
            // currently bound.
            MusicPlayService.play(fragment.activity, fragment.musicSet, song);
        }
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(0xccCCCCCC);
    }

    @Override
    public void onItemClear() {
        ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
    }
}
