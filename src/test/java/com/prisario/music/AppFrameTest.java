/*
 * Robolectric tests of MainActivity's frame. Screens pushed with showFragment come off through
 * closeTopFragment or back. Back closes an open drawer and finishes the activity only when nothing
 * else is open. The guide screen appears only at the first launch. Each fragment check flushes
 * pending transactions first.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.fragment.FolderFragment;
import com.prisario.music.activity.fragment.GuideFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
public class AppFrameTest {

    private static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** No frames are drawn here: steps the drawer's slide as drawing would. */
    private static void slide(DrawerLayout drawer) {
        // 60 steps of 16ms move the looper clock about 960ms, and computeScroll advances the
        // drawer's slide at each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static Fragment top(MainActivity activity) {
        // Commits are asynchronous; flushing them lets the lookup see the latest screen.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void screensGoOnTopAndComeOffByCloseOrBack() {
        MainActivity activity = launch();
        // The first launch shows the guide, and its button takes it away before the stack checks
        // begin.
        activity.findViewById(R.id.gide_button).performClick();
        assertFalse(top(activity) instanceof GuideFragment);

        FolderFragment folders = new FolderFragment();
        activity.showFragment(folders);
        assertEquals(folders, top(activity));
        activity.closeTopFragment();
        assertFalse(top(activity) instanceof FolderFragment);

        activity.showFragment(new FolderFragment());
        assertTrue(top(activity) instanceof FolderFragment);
        activity.onBackPressed();
        assertFalse(top(activity) instanceof FolderFragment);
        assertFalse(activity.isFinishing());

        activity.openMenu();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.main_drawer);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back closes it instead of finishing; only the next back finishes.
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideIsShownOnlyOnTheFirstStart() {
        assertTrue(top(launch()) instanceof GuideFragment);
        // This second launch happens after the first one showed the guide, so something the first
        // launch kept must suppress it.
        MainActivity second = launch();
        assertFalse(top(second) instanceof GuideFragment);
    }
}
