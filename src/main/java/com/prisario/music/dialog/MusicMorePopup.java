/*
 * Shows an overflow menu for one music set, built on MoreMenuPopup, which supplies the popup, the
 * activity and the anchor view. createContentView inflates the menu, wires each item to onClick,
 * and shows "add songs" for sets with a positive id and "sort by" for all others. onClick
 * dismisses the popup (except sort-by in landscape) and then starts playback, opens a screen,
 * opens a nested sort popup or shows the exit dialog.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.exit.ExitDialog;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class MusicMorePopup extends MoreMenuPopup implements View.OnClickListener {
    /**
     * createContentView dereferences this without a null check, while the shuffle branch of
     * onClick does check it.
     */
    private MusicSet set;

    public MusicMorePopup(Activity activity, MusicSet set) {
        super(activity, 0);
        this.set = set;
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_more, null);
        view.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        view.findViewById(R.id.more_betch_edit).setOnClickListener(this);
        TextView textViewSortBy = (TextView) view.findViewById(R.id.more_sort_by);
        TextView textViewAddSong = (TextView) view.findViewById(R.id.more_add_songs);
        // Positive ids get the add-songs entry and hide sorting; ids of 0 or below hide add-songs
        // and show sort-by with an arrow icon.
        if (set.getId() > 0) {
            textViewAddSong.setOnClickListener(this);
            textViewSortBy.setVisibility(View.GONE);
        } else {
            textViewAddSong.setVisibility(View.GONE);
            textViewSortBy.setCompoundDrawables(null, null, createArrowDrawable(), null);
            textViewSortBy.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.more_shuffle_all:
                popup.dismiss();
                if (set != null) {
                    // A set that is not the queue's current set starts playing from scratch; if it
                    // is already playing, the service is asked to skip to a random next track.
                    if (!set.equals(MyApplication.instance.getPlayQueue().getMusicSet())) {
                        MusicPlayService.play(activity, set, null);
                    } else {
                        MusicPlayService.sendAction(activity, "music_action_next_with_random");
                    }
                    break;
                }
                break;
            case R.id.more_sort_by:
                // In portrait the menu closes before the sort popup opens. In landscape it stays
                // open, and the sort popup is placed beside the clicked item, with this menu's
                // anchor view as the root.
                if (!ScreenUtil.isLandscape(this.activity)) {
                    popup.dismiss();
                }
                new SortPopup(this.activity).show(view, this.anchorView);
                break;
            case R.id.more_exit:
                popup.dismiss();
                ExitDialog.show(activity, new ExitAction(this));
                break;
            case R.id.more_setting:
                popup.dismiss();
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.more_equalizer:
                popup.dismiss();
                activity.startActivity(new Intent(activity, ActivityEqualizer.class));
                break;
            case R.id.more_betch_edit:
                popup.dismiss();
                Intent intent = new Intent(activity, ActivityEdit.class);
                // The set travels to the edit screen as the "set" extra.
                intent.putExtra("set", set);
                activity.startActivity(intent);
                break;
            case R.id.more_add_songs:
                // The cast requires the hosting activity to be a MainActivity.
                popup.dismiss();
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(set));
                break;
        }
    }
}
