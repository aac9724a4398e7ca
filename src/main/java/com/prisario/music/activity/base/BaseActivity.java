package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.instance.activities.add(this);
        getWindow().setBackgroundDrawable(MyApplication.instance.skin.background);
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.activities.remove(this);
        super.onDestroy();
    }

    /** Takes on a new skin; MyApplication.notifySkinChanged calls it on every live screen. */
    public void applySkin() {
        getWindow().setBackgroundDrawable(MyApplication.instance.skin.background);
    }

    /** Gives a screen's own title bar the height of an action bar. */
    public void setActionBarHeight(View titleLayout) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        titleLayout.setMinimumHeight(TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()));
    }
}
