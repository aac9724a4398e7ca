/*
 * Shows a popup of song sort options and also serves as the base class for the album and artist
 * sort popups. The constructor sets up one PopupWindow per instance. show rebuilds the content
 * through the overridable createContentView on each call, so the marks always reflect the current
 * MusicSettings, and positions the window differently in portrait and landscape. Entries carry
 * their index as a tag, and onClick turns that index back into a column name or the reverse
 * toggle.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSettings;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class SortPopup implements View.OnClickListener {
    /**
     * Six columns, indexed 0 to 5 in the same order as the first six entry ids; tag 6
     * (columns.length) is the reverse entry.
     */
    private static final String[] columns = new String[]{"title", "artist", "album", "folder_path", "date", "year"};
    /**
     * The skin is read once when the popup is constructed, and its colour filter tints the
     * selected icons.
     */
    protected SkinStyle skin = MyApplication.instance.skin;
    protected Activity activity;
    protected PopupWindow popupWindow;

    public SortPopup(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        // Being focusable and touchable outside, with a background set, lets a tap outside the
        // window dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        popupWindow.setOutsideTouchable(true);
        // The fixed 190dp width also feeds the landscape x-offset in show.
        popupWindow.setWidth(DensityUtil.dp2px(this.activity, 190.0f));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A linear scan that returns the first match. A value not in the array, including null, gives
     * -1. Array items must be non-null, because equals is called on them.
     */
    protected static int indexOf(String[] columns, String column) {
        int i = 0;
        for (String item : columns) {
            if (item.equals(column)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * 20dp converted to pixels for the current screen density.
     */
    protected final int getIconSize() {
        return DensityUtil.dp2px(activity, 20.0f);
    }

    protected View createContentView(Activity activity) {
        int tagLength;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_music, null);
        int iconSize = getIconSize();
        int orderIndex = indexOf(columns, MusicSettings.getInstance().getMusicSortColumn());
        // Seven entries: the six sort columns and then the reverse checkbox.
        TextView[] textViews = new TextView[7];
        int[] ids = new int[]{R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder,
                R.id.sort_add_time, R.id.sort_year, R.id.sort_reverse};
        for (tagLength = 0; tagLength < textViews.length; tagLength++) {
            Drawable iconDrawable;
            textViews[tagLength] = (TextView) view.findViewById(ids[tagLength]);
            // Column entries act as a single choice. For example, a stored "date" gives orderIndex
            // 4, so only the add-time entry is selected and tinted.
            if (tagLength < textViews.length - 1) {
                if (orderIndex == tagLength) {
                    textViews[tagLength].setSelected(true);
                    iconDrawable = this.activity.getResources().getDrawable(R.drawable.abc_text_cursor_material);
                    iconDrawable.setColorFilter(skin.getColorFilter());
                } else {
                    iconDrawable = this.activity.getResources().getDrawable(R.drawable.abc_textfield_activated_mtrl_alpha);
                    textViews[tagLength].setSelected(false);
                }
            } else if (MusicSettings.getInstance().isMusicSortReverse()) {
                textViews[tagLength].setSelected(true);
                iconDrawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                iconDrawable.setColorFilter(skin.getColorFilter());
            } else {
                textViews[tagLength].setSelected(false);
                iconDrawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
            }
            // setCompoundDrawables does not size drawables itself, so bounds are set to the icon
            // square first.
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            textViews[tagLength].setCompoundDrawables(null, null, iconDrawable, null);
            textViews[tagLength].setOnClickListener(this);
            textViews[tagLength].setTag(Integer.valueOf(tagLength));
        }
        // In landscape the heading is dropped.
        if (ScreenUtil.isLandscape(this.activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    public final void show(View anchorView, View rootView) {
        // New content is inflated on every show, so stale selection marks are never reused.
        View view = createContentView(activity);
        popupWindow.setContentView(view);
        int[] anchorXY = new int[2];
        anchorView.getLocationOnScreen(anchorXY);
        // In portrait the window sits at the top right, 5dp from the edge. In landscape its right
        // edge lands 10dp past the anchor's left edge, level with the anchor's top: at density 2
        // with the anchor at x=800, x = 800 - 380 + 20 = 440.
        if (!ScreenUtil.isLandscape(activity)) {
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(activity, 5.0f), 0);
        } else {
            popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, (anchorXY[0] - popupWindow.getWidth()) + DensityUtil.dp2px(activity, 10.0f),
                    anchorXY[1]);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in createContentView is the entry's position.
        int index = (Integer) view.getTag();
        // the last entry toggles reverse order
        if (index == columns.length) {
            // The entry's selected state mirrors the reverse setting at build time, so its inverse
            // becomes the new value.
            MusicSettings.getInstance().setMusicSortReverse(!view.isSelected());
        } else {
            MusicSettings.getInstance().setMusicSortColumn(columns[index]);
        }
        // The data layer is signalled before the service notification so that reloads see the new
        // order; the window closes afterwards.
        EqualizerPresetManager.getInstance().onMusicSortChanged();
        MusicPlayService.notifyDataChanged(activity);
        popupWindow.dismiss();
    }
}
