/*
 * Holds the main screen: the main fragment, the control bar and the drawer menu, with further
 * screens stacked over the main one through the back stack. The back key closes the drawer first,
 * then pops the back stack, then leaves the activity.
 */
package com.prisario.music.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public class MainActivity extends BaseActivity {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        // Fragments come back on their own after recreation, so they and the guide are set up only
        // on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, MainFragment.newInstance(0))
                    .add(R.id.main_control_container, MainControlFragment.newInstance(0))
                    .add(R.id.main_menu_container, new MoreFragment())
                    .commit();
            SharedPreferences preferences = getSharedPreferences("main", MODE_PRIVATE);
            if (!preferences.getBoolean("guide_shown", false)) {
                // The flag is stored before the guide shows, so the guide appears only on the
                // first launch even if the app stops while it is up.
                preferences.edit().putBoolean("guide_shown", true).apply();
                showFragment(new GuideFragment());
            }
        }
    }

    public void openMenu() {
        drawer.openDrawer(GravityCompat.START);
    }

    /** Puts a screen over the main one; back (or closeTopFragment) takes it off again. */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (top != null) {
            // The screen underneath is hidden rather than removed, so popping the back stack shows
            // it again as it was.
            transaction.hide(top);
        }
        transaction.add(R.id.main_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void closeTopFragment() {
        // Undoes the last showFragment: removes the added screen and shows the one below again.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
