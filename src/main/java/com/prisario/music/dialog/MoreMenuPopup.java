/*
 * Builds a right-aligned popup of overflow actions anchored to a view and routes taps on its rows.
 * The constructor configures the PopupWindow once, and each show() inflates a fresh content view
 * whose visible rows depend on type, records the anchor and places the window. onClick dismisses
 * the popup before opening the equalizer, the settings screen or the exit dialog. For sort-by and
 * view-as it dismisses only in portrait and opens a second popup, passing it the tapped row and
 * the stored anchor, so show() must run before those rows can be tapped.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.exit.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class MoreMenuPopup implements View.OnClickListener {
    protected Activity activity;
    /**
     * Anchor from the latest show() call; the sort-by and view-as popups are positioned against it
     * rather than against the tapped row alone.
     */
    protected View anchorView;
    protected PopupWindow popup;
    /**
     * Picks which rows appear and which sort popup opens; it is compared against -4, -5 and -6.
     */
    protected int type;

    public MoreMenuPopup(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        this.popup = new PopupWindow(activity);
        // Focusable, with a background and outside touches enabled, so a touch outside the window
        // dismisses it.
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        this.popup.setOutsideTouchable(true);
        // Fixed width of 170dp, and a height that wraps the content.
        this.popup.setWidth(DensityUtil.dp2px(activity, 170.0f));
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * setCompoundDrawables draws with the bounds already set, so they are fixed here at half as
     * wide as tall: if 14dp converts to 28px, the bounds are 14 by 28.
     */
    protected final Drawable createArrowDrawable() {
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha);
        int size = DensityUtil.dp2px(this.activity, 14.0f);
        drawable.setBounds(0, 0, size / 2, size);
        return drawable;
    }

    /**
     * The sort-by row is shown only for type -5 or -4 and the view-as row is hidden only for type
     * -6; each visible row, like the three fixed rows, reports back to onClick.
     */
    protected View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_album_more, null);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.more_sort_by);
        if (this.type == -5 || this.type == -4) {
            textView.setCompoundDrawables(null, null, createArrowDrawable(), null);
            textView.setOnClickListener(this);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView = (TextView) view.findViewById(R.id.more_view_as);
        if (this.type == -6) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setCompoundDrawables(null, null, createArrowDrawable(), null);
            textView.setOnClickListener(this);
        }
        return view;
    }

    public final void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The content view is rebuilt on every call, so the rows always match the type at the
        // moment of showing.
        this.popup.setContentView(createContentView(this.activity));
        this.anchorView = view;
        // x is a 5dp inset from the right edge. For an
        // anchor at y=100 with height 48, landscape places the popup at y=148 and portrait at
        // y=100.
        if (ScreenUtil.isLandscape(this.activity)) {
            this.popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(this.activity, 5.0f), location[1] + view.getHeight());
        } else {
            this.popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(this.activity, 5.0f), location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        // Each plain action dismisses the popup before starting its screen or dialog, so the menu
        // does not stay on top of it.
        switch (view.getId()) {
            case R.id.more_equalizer:
                this.popup.dismiss();
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.more_exit:
                this.popup.dismiss();
                // The exit dialog is given a listener built around this popup.
                ExitDialog.show(this.activity, new ExitListener(this));
                return;
            case R.id.more_setting:
                this.popup.dismiss();
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.more_sort_by:
                // In landscape this popup stays open while the sort popup shows; only in portrait
                // is it dismissed first.
                if (!ScreenUtil.isLandscape(this.activity)) {
                    this.popup.dismiss();
                }
                // Any type other than -5 or -4 opens nothing here, though createContentView
                // already hides this row for those types.
                if (this.type == -5) {
                    new SortByAlbumPopup(this.activity).show(view, this.anchorView);
                    return;
                } else if (this.type == -4) {
                    new SortByArtistPopup(this.activity).show(view, this.anchorView);
                    return;
                } else {
                    return;
                }
            case R.id.more_view_as:
                if (!ScreenUtil.isLandscape(this.activity)) {
                    this.popup.dismiss();
                }
                // The view-as popup gets the same type, so its choices follow the list this menu
                // was opened for.
                new ViewAsPopup(this.activity, this.type).show(view, this.anchorView);
                return;
            default:
                return;
        }
    }
}
