/*
 * Lets the user pick the theme colour, or the secondary colour when target is 2, and shows a
 * preview of the result. A horizontal swatch list (ColorThemeAdapter) shares a ViewFlipper with a
 * hue bar and a saturation/value bar. flipToSeekBars switches to the bars, and the bars' back
 * button switches back. Each bar change writes the colour through SkinManager and calls
 * notifySkinChanged. applySkin rebuilds the preview image and has the adapter reselect the swatch
 * matching the stored colour. A MainFragment and a MainControlFragment are embedded as child
 * fragments.
 */
package com.prisario.music.activity.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.OnColorChangedListener;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinColorInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * 主题的颜色选择器
 * {@link MyApplication#instance}
 * {@link SkinManager}
 */
public class ColorThemeFragment extends BaseFragment implements View.OnClickListener,OnColorChangedListener {
    /**
     * Tags for the two child fragments added in onCreateView.
     */
    private final String bodyTag = "TEMPLET_BODY_TAG";
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";
    private RecyclerView recyclerView;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    ColorThemeAdapter colorAdapter;
    ViewFlipper bottomFlipper;
    private ImageView skinImage;
    /**
     * Read by ColorThemeAdapter to decide whether any check mark is shown; set in applySkin.
     */
    boolean useDarkText;
    /**
     * 2 edits the secondary colour; any other value edits the theme colour. The adapter reads it
     * too.
     */
    int target;
    
    /**
     * Captured when the fragment is constructed, before any edits. applySkin uses it to pick the
     * preview background for target 2.
     */
    private SkinStyle initialSkin = MyApplication.instance.skin;

    public static ColorThemeFragment newInstance(int target){
        ColorThemeFragment fragment = new ColorThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 颜色列表正在显示时切换到色调调节栏，切换后返回 true
     */
    static boolean flipToSeekBars(ColorThemeFragment fragment) {
        boolean flipped;
        // Moves forward only while the swatch list is showing, so a call made while the bars are
        // already visible leaves the flipper where it is.
        if (fragment.bottomFlipper.getCurrentView().getId() == R.id.recyler_view) {
            fragment.bottomFlipper.showNext();
            flipped = true;
        } else {
            flipped = false;
        }
        return flipped;
    }

    public ColorThemeFragment() {
    	target = 0;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Arguments override the constructor's default of 0; a missing key also gives 0.
    	if(getArguments() != null) {
    		target = getArguments().getInt("target", 0);
    	}
        View view = inflater.inflate(R.layout.fragment_color_theme, null);
        view.setOnTouchListener(new ColorThemeTouchListener(this));
        bottomFlipper = (ViewFlipper) view.findViewById(R.id.color_bottom);
        hueSeekBar = (HueSeekBar) bottomFlipper.findViewById(R.id.HueSeekBar);
        // Both bars start at the middle of their range.
        hueSeekBar.setValue(hueSeekBar.getMaxValue() / 2);
        saturationSeekBar = (SVSeekBar) bottomFlipper.findViewById(R.id.SaturationSeekBar);
        saturationSeekBar.setValue(saturationSeekBar.getMaxValue() / 2);
        hueSeekBar.setOnColorChangedListener(this);
        saturationSeekBar.setOnColorChangedListener(this);
        ImageView barBack = (ImageView) bottomFlipper.findViewById(R.id.bar_back);
        barBack.setColorFilter(new LightingColorFilter(0xffcccccc, 1));
        barBack.setOnClickListener(this);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyler_view);
        colorAdapter = new ColorThemeAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);
        skinImage = (ImageView) view.findViewById(R.id.skin_image);
        // Child fragments are added only on a fresh start, because after recreation the child
        // manager restores them and adding again would duplicate them. Math.max(1, target) passes
        // 1 in place of 0, so targets 0 and 1 build the same children.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.color_body_container,
                    MainFragment.newInstance(Math.max(1, target)), bodyTag)
                    .add(R.id.color_bootom_container,
                    MainControlFragment.newInstance(Math.max(1, target)), bottomTag).commit();
        }
        applySkin();
        return view;
    }

    @Override
    public void onColorChanged(ColorSeekBar seekBar) {
        // Hue changes are pushed into the saturation bar first, because the saved colour is always
        // read from that bar.
        if (seekBar == hueSeekBar) {
            saturationSeekBar.setHue(hueSeekBar.getHue());
        }
        if(target == 2) {
        	SkinManager.setSecondaryColor(activity, saturationSeekBar.getColor());
        }else {
        	SkinManager.setThemeColor(activity, saturationSeekBar.getColor());
        }
        // Every change is saved and broadcast at once; this class has no separate confirm step.
        MyApplication.instance.notifySkinChanged();
    }
        
    @Override
    public void applySkin() {
        SkinStyle skinStyle ;
        // For the secondary colour, a dark current skin supplies its own background. A light
        // current skin takes the background from the skin captured at construction when that one
        // was dark, and otherwise from the drawable SkinManager builds for the stored colour info.
        if(target == 2) {
        	skinStyle = new SkinStyle();
        	skinStyle.themeColor = SkinManager.getSecondaryColor(activity);
        	if(MyApplication.instance.skin.isLightTheme()) {
        		if(initialSkin == null || initialSkin.isLightTheme()) {
        			SkinColorInfo colorInfo = SkinManager.getColorInfo(activity);
        			skinStyle.background = SkinManager.getSkinDrawable(activity, colorInfo);
        		}else {
	        		skinStyle.background = initialSkin.background;
	        	}
        	}else {
        		skinStyle.background = MyApplication.instance.skin.background;
        	}
        }else {
        	// For the theme colour only themeColor is set, so the background is whatever a new
        	// SkinStyle holds.
        	skinStyle  = new SkinStyle();
            skinStyle.themeColor = SkinManager.getColor(activity);
        }
        // Light styles are previewed on a fixed solid colour instead of their background.
        if(skinStyle.isLightTheme()){       	
        	skinImage.setImageDrawable(new ColorDrawable(0xffffffff));
        }else{
        	skinImage.setImageDrawable(skinStyle.background);
        }
        
        // Must run before updateSelection, which rebinds the swatches that read this flag.
        useDarkText = (target == 2) || SkinManager.getSkinType(activity) == 0;
        colorAdapter.updateSelection();
    }

	@Override
	public void onClick(View v) {
		// The back button returns from the seek bars to the swatch list; while the list is showing
		// it does nothing.
		if(bottomFlipper.getCurrentView().getId() != R.id.recyler_view) {
			bottomFlipper.showPrevious();
		}
	}
}
