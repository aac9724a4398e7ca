/*
 * Hosts one of three pages in theme_container, a SkinFragment or a ColorThemeFragment with
 * argument 1 or 2, swapped by the tab buttons, and colours its title bar and tabs from the current
 * skin. applySkin extends the base one, so a skin change repaints these views along with the
 * window background.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.SkinFragment;
import com.prisario.music.model.skin.SkinStyle;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Picture skins, the main colour and the picture skins' colour, one tab each.
 */
public class ActivityTheme extends BaseActivity implements View.OnClickListener {
    /**
     * Used both to attach the click listener and to colour the tab labels.
     */
    private static final int[] TABS = {R.id.theme_tab_skin, R.id.theme_tab_color, R.id.theme_tab_secondary};
    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        titleLayout = findViewById(R.id.theme_title_layout);
        setActionBarHeight(titleLayout);
        findViewById(R.id.theme_back).setOnClickListener(this);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // After recreation the fragment manager restores the page that was showing, so a page is
        // added here only on first creation.
        if (savedInstanceState == null) {
            show(new SkinFragment());
        }
        applySkin();
    }

    private void show(Fragment fragment) {
        // replace removes whatever page was in the container, so only one shows at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.theme_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.theme_back) {
            finish();
        } else if (v.getId() == R.id.theme_tab_skin) {
            show(new SkinFragment());
        } else if (v.getId() == R.id.theme_tab_color) {
            show(ColorThemeFragment.newInstance(1));
        } else {
            show(ColorThemeFragment.newInstance(2));
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        SkinStyle skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getTitleColor());
        findViewById(R.id.theme_tabs).setBackgroundColor(skin.getBarColor());
        for (int tab : TABS) {
            ((TextView) findViewById(tab)).setTextColor(skin.getPrimaryTextColor());
        }
    }
}
