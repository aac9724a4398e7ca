/*
 * Feeds a horizontal list of colour swatches to ColorThemeFragment. Every entry but the last is
 * drawn as a flat rounded rectangle of its colour, and the last is drawn as a rainbow sweep that
 * stands for a custom colour. updateSelection reads the stored colour (secondary or theme, by the
 * owner's target), finds its swatch and rebinds all rows. onBindViewHolder then shows the check
 * mark only on that swatch, and only when the owner's useDarkText flag is set.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * {@link ColorThemeFragment#colorAdapter}
 */
final class ColorThemeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private final int[] colors;
    /**
     * -1 means nothing is selected yet; after updateSelection it is always within
     * 0..colors.length-1.
     */
    int selectedIndex;
    final ColorThemeFragment owner;

    public ColorThemeAdapter(ColorThemeFragment colorThemeFragment, LayoutInflater inflater){
        colors = new int[]{
                -1691881,
                 -13010, -9660,-7288310,
                -15032591, -42401, -12887656, -39271, -16725248,
                -42189, -11041869, -16777216, -1};
        selectedIndex = -1;
        owner = colorThemeFragment;
        this.inflater = inflater;

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =   inflater.inflate(R.layout.fragment_color_theme_item, null);
        return new SkinColorHolder(owner, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkinColorHolder colorHolder = (SkinColorHolder) holder;
        int colorItem = colors[position];
        // The last swatch ignores its array colour for display and gets a 24-stop sweep gradient
        // instead. hueStep is 360/24 = 15, so the stops run through hues 15, 30, ... 345 and then
        // 360 % 360 = 0, at saturation 0.85 and value 0.95.
        if (position == colors.length - 1) {
            ImageView colorImage = colorHolder.colorImage;
            int HUE_COLOR_COUNT = 24;
            int colors[] = new int[HUE_COLOR_COUNT];
            float hueStep = 360.0f / colors.length;
            float[] hsv = {0, 0.85f, 0.95f};
            for (int i = 0; i < colors.length; i++) {
                hsv[0] = 0 + hueStep * (i + 1) % 360.0f;
                colors[i] = Color.HSVToColor(hsv);
            }
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtil.dp2px(owner.activity,
                    8));
            drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            colorImage.setImageDrawable(drawable);
        } else {
            ImageView colorImage = colorHolder.colorImage;
            int [] colors = new int[]{colorItem, colorItem};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtil.dp2px(owner.activity,
                    8));
            colorImage.setImageDrawable(drawable);
        }

        // The check mark needs both the owner's useDarkText flag and a matching position;
        // otherwise it is hidden.
        colorHolder.colorSelect.setVisibility(!owner.useDarkText|| position != selectedIndex ? View.GONE : View.VISIBLE);
        // The holder keeps the raw array colour, including for the last swatch.
        colorHolder.color = colorItem;
    }

    public void updateSelection(){
    	int selectedColor = owner.target == 2 ? SkinManager.getSecondaryColor(owner.activity) : SkinManager.getColor(owner.activity);
    	selectedIndex = -1;
    	// The loop skips the last entry, so a stored colour equal only to that entry still reaches
    	// the last index through the fallback below.
    	for (int i = 0; i < colors.length - 1; i++) {
            if(colors[i] == selectedColor){
                selectedIndex = i;
                break;
            }
        }	
    	// Any colour not found in the preset entries selects the rainbow swatch; with 13 entries
    	// that is index 12.
    	selectedIndex = selectedIndex == -1 ? (colors.length - 1) : selectedIndex;
        notifyDataSetChanged();
	}
   
}
