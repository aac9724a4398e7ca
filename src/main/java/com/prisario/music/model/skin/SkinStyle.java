package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.prisario.music.activity.base.MyApplication;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * The colours and drawables screens read: light on a plain background, dark on a picture while
 * picture skins are on.
 */
public class SkinStyle {
    public Drawable background;
    /**
     * A new style shows the main colour.
     */
    public int themeColor = SkinManager.getColor(MyApplication.instance);

    /**
     * With a colour theme on, a preview of the skin colour over a picture is light too, so the
     * previews take each picked colour (MainFragment and MainControlFragment derive it only after a
     * light style).
     */
    public boolean isLightTheme() {
        return !(background instanceof BitmapDrawable) || SkinManager.getSkinType(MyApplication.instance) == 0;
    }

    public int getTitleColor() {
        return isLightTheme() ? themeColor : 0x33000000;
    }

    public int getPrimaryTextColor() {
        return isLightTheme() ? 0xff212121 : 0xffffffff;
    }

    public int getSecondaryTextColor() {
        return isLightTheme() ? 0xff757575 : 0xb3ffffff;
    }

    public int getDividerColor() {
        return isLightTheme() ? 0x1f000000 : 0x33ffffff;
    }

    public int getIconColor() {
        return themeColor;
    }

    public int getBarColor() {
        return isLightTheme() ? 0xffffffff : 0x33000000;
    }

    public int getProgressColor() {
        return themeColor;
    }

    public ColorFilter getColorFilter() {
        return new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
    }

    public Drawable getItemBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(isLightTheme() ? 0x1f000000 : 0x33ffffff));
        drawable.addState(new int[0], new ColorDrawable(0));
        return drawable;
    }

    public Drawable getProgressDrawable() {
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(getDividerColor()),
                new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    public Drawable getSelectAllDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(R.drawable.ic_rect_checked));
        drawable.addState(new int[0], context.getResources().getDrawable(R.drawable.ic_rect_unchecked));
        return drawable;
    }

    /**
     * Placeholder picture of a song (set id -1) or of a set.
     */
    public int getDefaultArtResource(int setId, boolean large) {
        return setId == -1 ? R.drawable.th_music_large : R.drawable.th_album_large;
    }
}
