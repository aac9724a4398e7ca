/*
 * Builds one equal-width text tab per page of a ViewPager's adapter and listens to that pager. A
 * tab click turns the pager to its page, a page selection marks that tab selected and redraws, and
 * onDraw paints a bar under the current page's tab. Nothing is drawn until setViewPager is called.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab per page title of a ViewPager; a line under the tab of the current page. */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint();
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // As a ViewGroup, LinearLayout skips onDraw by default; this turns it on so the indicator
        // is drawn.
        setWillNotDraw(false);
        paint.setColor(0xffffffff);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        // The pager must already have its adapter; each call rebuilds the tabs from scratch.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setTextColor(0xffffffff);
            tab.setGravity(Gravity.CENTER);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(page);
                }
            });
            // Zero width with weight 1 splits the strip evenly, e.g. four tabs in 400px get 100px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        // Marks the starting tab, since no page-change event reports the page already shown.
        onPageSelected(pager.getCurrentItem());
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = pager == null ? null : getChildAt(pager.getCurrentItem());
        if (tab != null) {
            // The bar is 3dp tall at the bottom edge: at density 2 it covers the last 6 pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - 3 * getResources().getDisplayMetrics().density, tab.getRight(), getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
