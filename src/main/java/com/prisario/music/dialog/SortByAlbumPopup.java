/*
 * Shows the album sort options, reusing the window, show logic and helpers of SortPopup while
 * replacing its content and click handling. Four column entries act as a single choice, and a
 * fifth entry toggles reverse order. Each entry is tagged with its position. A click saves that
 * choice in MusicSettings, tells EqualizerPresetManager the album sort changed, notifies the play
 * service and closes the window.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSettings;
import com.lb.library.ScreenUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class SortByAlbumPopup extends SortPopup {
    /**
     * Positions must line up with the first four ids in createContentView, because a click's tag
     * indexes this array; tag 4 (columns.length) means reverse.
     */
    private static final String[] columns = new String[]{"album", "artist", "year", "count(musictbl._id)"};

    public SortByAlbumPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected final View createContentView(Activity activity) {
        int tagLength;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_album, null);
        int iconSize = getIconSize();
        // Returns -1 when the stored column is not in the list, and then no column entry is marked
        // selected.
        int orderIndex = indexOf(columns, MusicSettings.getInstance().getAlbumSortColumn());
        // Sized as the four columns plus the reverse entry; it must stay columns.length + 1 for
        // the tag checks in onClick.
        TextView[] textViews = new TextView[5];
        int[] ids = new int[]{R.id.sort_album_title, R.id.sort_album_artist, R.id.sort_album_year,
                R.id.sort_album_music_count, R.id.sort_reverse};
        for (tagLength = 0; tagLength < textViews.length; tagLength++) {
            Drawable iconDrawable;
            textViews[tagLength] = (TextView) view.findViewById(ids[tagLength]);
            // Every entry but the last is a column choice. For example, a stored column of "year"
            // gives orderIndex 2, so only the third entry gets the selected state and the
            // skin-tinted icon.
            if (tagLength < textViews.length - 1) {
                if (orderIndex == tagLength) {
                    textViews[tagLength].setSelected(true);
                    iconDrawable = this.activity.getResources().getDrawable(R.drawable.abc_text_cursor_material);
                    iconDrawable.setColorFilter(skin.getColorFilter());
                } else {
                    iconDrawable = this.activity.getResources().getDrawable(R.drawable.abc_textfield_activated_mtrl_alpha);
                    textViews[tagLength].setSelected(false);
                }
            } else if (MusicSettings.getInstance().isAlbumSortReverse()) {
                textViews[tagLength].setSelected(true);
                iconDrawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                iconDrawable.setColorFilter(skin.getColorFilter());
            } else {
                textViews[tagLength].setSelected(false);
                iconDrawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
            }
            // Bounds must be set explicitly, because setCompoundDrawables uses the drawable's own
            // bounds; iconSize is 20dp in pixels.
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            textViews[tagLength].setCompoundDrawables(null, null, iconDrawable, null);
            textViews[tagLength].setOnClickListener(this);
            textViews[tagLength].setTag(Integer.valueOf(tagLength));
        }
        // In landscape the heading is hidden.
        if (ScreenUtil.isLandscape(this.activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        int index = (Integer) view.getTag();
        // the entry after the columns toggles reverse order
        if (index == columns.length) {
            // The reverse entry's selected state reflects the setting when the popup was built, so
            // the new value is its opposite.
            MusicSettings.getInstance().setAlbumSortReverse(!view.isSelected());
        } else {
            MusicSettings.getInstance().setAlbumSortColumn(columns[index]);
        }
        // The data layer hears of the change before the service notification, so listeners reload
        // with the new order.
        EqualizerPresetManager.getInstance().onAlbumSortChanged();
        MusicPlayService.notifyDataChanged(activity);
        popupWindow.dismiss();
    }
}
