/*
 * Robolectric tests for the theme screen's colour tab, secondary-colour tab and grid of picture
 * skins, checked through SkinManager values and the colours of the screen's views. open() builds a
 * fresh ActivityTheme for each test. Every interaction is followed by idle(), which runs the main
 * looper so posted updates land before assertions. colorItem() forces a layout so a scrolled-to
 * colour swatch has a view holder. picture() writes a small PNG file by hand, and pick() answers
 * the screen's ACTION_PICK request with a chosen Uri.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SkinDetailFragment;
import com.prisario.music.model.skin.SkinColorInfo;
import com.prisario.music.model.skin.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private ActivityTheme theme;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume before the first idle.
        theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int id) {
        theme.findViewById(id).performClick();
        idle();
    }

    /**
     * Assumes the view's background is a ColorDrawable; any other background fails with a
     * ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int titleColor() {
        return color(theme.findViewById(R.id.theme_title_layout));
    }

    private View colorItem(int position) {
        RecyclerView list = (RecyclerView) theme.findViewById(R.id.recyler_view);
        // scrollToPosition only requests a layout, so the explicit measure and layout at the
        // list's current size bind the holder; otherwise findViewHolderForAdapterPosition could
        // return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private GridView grid() {
        // The skin grid is taken to be the first child of the theme container.
        return (GridView) ((ViewGroup) theme.findViewById(R.id.theme_container)).getChildAt(0);
    }

    private int checkVisibility(int position) {
        return grid().getChildAt(position).findViewById(R.id.theme_check).getVisibility();
    }

    private static void drag(View bar, float x) {
        // Down and up at the same x, 5 px from the top and at the same instant, act as a tap that
        // sets the bar's value from x alone.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    /**
     * Builds a PNG file from its fixed signature followed by header, compressed pixel data and end
     * chunks.
     */
    private File picture() throws Exception {
        byte[] raw = new byte[4 * (1 + 4 * 3)];
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] data = new byte[200];
        // Trims the 200-byte buffer to the number of bytes deflate actually wrote.
        data = java.util.Arrays.copyOf(data, deflater.deflate(data));
        File file = new File(theme.getFilesDir(), "pic.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        out.close();
        return file;
    }

    private static void chunk(FileOutputStream out, String type, byte[] data) throws Exception {
        // Each chunk is laid out as its length, its type, its data and then a CRC: 12 bytes of
        // framing plus the data.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(type.getBytes()).put(data);
        CRC32 crc = new CRC32();
        // The CRC starts at offset 4 and covers the type and the data only, leaving out the length
        // field as the PNG format requires.
        crc.update(b.array(), 4, 4 + data.length);
        b.putInt((int) crc.getValue());
        out.write(b.array());
    }

    private void pick(Uri uri) {
        // Takes the next startActivityForResult request and checks it is a pick, then returns
        // RESULT_OK with the given Uri as its data.
        ShadowActivity.IntentForResult request = shadowOf(theme).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(theme).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void pickedColourTintsTitleBarsOfOpenScreens() {
        // The main screen is opened first so the test can check that its title bar also follows
        // the colour picked later.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tab(R.id.theme_tab_color);
        colorItem(3).performClick();
        idle();
        assertEquals(-7288310, SkinManager.getColor(theme));
        assertEquals(-7288310, titleColor());
        assertEquals(-7288310, color(main.findViewById(R.id.main_title_layout)));
        assertEquals(View.VISIBLE, colorItem(3).findViewById(R.id.color_select).getVisibility());
    }

    @Test
    public void customEntryOpensBarsAndDraggingSetsColour() {
        tab(R.id.theme_tab_color);
        colorItem(12).performClick();
        idle();
        View hue = theme.findViewById(R.id.HueSeekBar);
        assertTrue(hue.isShown());
        // A tap a quarter of the way along the hue bar yields hue 90, a quarter of 360, at full
        // saturation and value.
        drag(hue, hue.getWidth() / 4f);
        assertEquals(Color.HSVToColor(new float[]{90, 1, 1}), titleColor());
        View sv = theme.findViewById(R.id.SaturationSeekBar);
        // The saturation tap at a quarter of the width keeps hue 90 and leads to saturation 0.5 at
        // full value.
        drag(sv, sv.getWidth() / 4f);
        int expected = Color.HSVToColor(new float[]{90, 0.5f, 1});
        assertEquals(expected, SkinManager.getColor(theme));
        assertEquals(expected, titleColor());
    }

    @Test
    public void secondaryColourInColourModeChangesOnlyThePreview() {
        tab(R.id.theme_tab_secondary);
        colorItem(3).performClick();
        idle();
        assertEquals(-7288310, SkinManager.getSecondaryColor(theme));
        // In colour mode the secondary pick leaves the title bar on the primary colour.
        assertEquals(SkinManager.getColor(theme), titleColor());
    }

    @Test
    public void skinColourPreviewFollowsEachPickInColourMode() {
        tab(R.id.theme_tab_secondary);
        ImageView next = theme.findViewById(R.id.color_bootom_container).findViewById(R.id.main_next);
        for (int position : new int[]{3, 8, 12}) {
            colorItem(position).performClick();
            idle();
            // Position 12 is the custom entry, whose bars appear only after it is picked, so a hue
            // drag sets its colour.
            if (position == 12) {
                drag(theme.findViewById(R.id.HueSeekBar), 100);
            }
            int color = SkinManager.getSecondaryColor(theme);
            // The preview's next button is tinted with the secondary colour in SRC_ATOP mode; the
            // filters compare equal when colour and mode match.
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), next.getColorFilter());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addPictureFromGallery() throws Exception {
        File file = picture();
        // Grid item 0 starts the gallery pick that pick() answers.
        grid().getChildAt(0).performClick();
        pick(Uri.fromFile(file));
        assertEquals(1, SkinManager.getSkinType(theme));
        assertEquals(file.getPath(), SkinManager.getColorInfo(theme).path);
        // The grid grows from 4 to 5 items, and the new picture at position 4 is checked.
        assertEquals(5, grid().getCount());
        assertEquals(View.VISIBLE, checkVisibility(4));
        assertEquals(0x33000000, titleColor());
        assertEquals(4, ((BitmapDrawable) theme.getWindow().getDecorView().getBackground()).getBitmap().getWidth());
    }

    @Test
    public void pickWithoutPathShowsToast() {
        grid().getChildAt(0).performClick();
        // A content Uri is returned in place of a file path; it leaves a toast, with neither the
        // grid nor the skin type changed.
        pick(Uri.parse("content://media/external/images/media/99"));
        assertEquals(theme.getString(R.string.skin_result_null), ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid().getCount());
        assertEquals(0, SkinManager.getSkinType(theme));
    }

    @Test
    public void checkMarkFollowsSelectedSkin() {
        grid().getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, checkVisibility(1));
        // the tab words take the skin's text colour, white on the picture's dark bar
        assertEquals(Color.WHITE, ((TextView) theme.findViewById(R.id.theme_tab_color)).getCurrentTextColor());
        // Picking item 2 moves the check mark off item 1, so only one item is marked at a time.
        grid().getChildAt(2).performClick();
        idle();
        assertEquals(View.GONE, checkVisibility(1));
        assertEquals(View.VISIBLE, checkVisibility(2));
        assertEquals("skin/skin_2.png", SkinManager.getColorInfo(theme).path);
    }

    private SkinDetailFragment longClick(int position) {
        grid().getChildAt(position).performLongClick();
        idle();
        // Only top-level fragments are searched for the detail dialog.
        for (Fragment f : theme.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinDetailFragment) {
                return (SkinDetailFragment) f;
            }
        }
        throw new AssertionError("no detail dialog");
    }

    @Test
    public void deleteSelectedPictureThroughDetail() throws Exception {
        grid().getChildAt(0).performClick();
        pick(Uri.fromFile(picture()));
        // Deleting the just-added picture, at position 4, shrinks the grid back to 4 and leaves no
        // skin of type 1; the check mark falls back to item 1.
        longClick(4).getView().findViewById(R.id.skin_delete).performClick();
        idle();
        assertEquals(4, grid().getCount());
        for (SkinColorInfo skin : SkinManager.getSkins(theme)) {
            assertFalse(skin.type == 1);
        }
        assertEquals(View.VISIBLE, checkVisibility(1));
    }

    @Test
    public void builtInSkinCannotBeDeleted() {
        View view = longClick(1).getView();
        // The delete button is hidden for a built-in skin, but select still applies it.
        assertEquals(View.GONE, view.findViewById(R.id.skin_delete).getVisibility());
        view.findViewById(R.id.skin_select).performClick();
        idle();
        assertEquals(1, SkinManager.getSkinType(theme));
        assertEquals(View.VISIBLE, checkVisibility(1));
    }
}
