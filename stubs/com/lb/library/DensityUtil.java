// Stand-in for the outside library com.lb.library: dp to pixel conversion.
package com.lb.library;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
