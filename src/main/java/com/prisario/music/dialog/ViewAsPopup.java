/*
 * Builds a popup offering list or grid for one set id, marks the stored choice, and on a tap saves
 * the new layout type and pushes it to the matching SetListFragments. Each option's tag holds its
 * index, and that index doubles as the layout type given to MusicSettings and to the fragments.
 * apply walks the activity's fragments and, recursively, the child fragments of each added one, so
 * lists nested inside other fragments update too.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.fragment.SetListFragment;
import com.prisario.music.util.MusicSettings;

import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/** List (0) or grid (1) for the sets of one set id. */
public final class ViewAsPopup extends SortPopup {
    private final int setId;

    public ViewAsPopup(Activity activity, int setId) {
        super(activity);
        this.setId = setId;
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
        int type = MusicSettings.getInstance().getLayoutType(setId);
        int[] ids = new int[]{R.id.view_as_list, R.id.view_as_grid};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) view.findViewById(ids[i]);
            // Index 0 (list) is selected only for type 0, and index 1 (grid) for any other type,
            // e.g. type 1 or 2 both select grid.
            boolean selected = (i == 0) == (type == 0);
            Drawable iconDrawable = activity.getResources().getDrawable(selected ? R.drawable.abc_text_cursor_material
                    : R.drawable.abc_textfield_activated_mtrl_alpha);
            if (selected) {
                iconDrawable.setColorFilter(skin.getColorFilter());
            }
            iconDrawable.setBounds(0, 0, getIconSize(), getIconSize());
            textView.setSelected(selected);
            textView.setCompoundDrawables(null, null, iconDrawable, null);
            textView.setTag(Integer.valueOf(i));
            textView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        // The tag set in createContentView is 0 or 1; it is saved as the layout type before the
        // fragments are updated.
        int type = (Integer) view.getTag();
        MusicSettings.getInstance().setLayoutType(setId, type);
        apply(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
        popupWindow.dismiss();
    }

    private void apply(List<Fragment> fragments, int type) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SetListFragment && fragment.getArguments().getInt("setId") == setId) {
                ((SetListFragment) fragment).setLayoutType(type);
            }
            // Only added fragments are descended into, which reaches lists nested inside other
            // fragments.
            if (fragment.isAdded()) {
                apply(fragment.getChildFragmentManager().getFragments(), type);
            }
        }
    }
}
