// Stand-in for the outside library com.lb.library: colour selectors.
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    // The pressed colour shows while pressed or selected, the normal colour otherwise.
    public static Drawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        selector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressedColor));
        selector.addState(new int[0], new ColorDrawable(normalColor));
        return selector;
    }
}
