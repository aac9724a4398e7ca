/*
 * Custom view whose line spacing is 1.8 times the text size. seekTo maps a playback time to a line
 * through the LrcListener and redraws only when the line changes. The Style sets the text size and
 * how many lines a wrap-content height measures to.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;
import com.prisario.music.activity.base.MyApplication;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Shows the lines of a lyric centred on the current one, which takes the highlight colour; the
 * others take the skin's secondary text colour, as the player lies on the skin.
 */
public class LrcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LrcListener lrc;
    private int current = -1;
    private Style style;

    /** Text size, and the lines shown when the height wraps its content (0: fill the height). */
    public static class Style {
        final float textSize;
        final int lines;

        Style(float textSize, int lines) {
            this.textSize = textSize;
            this.lines = lines;
        }
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(MyApplication.instance.skin.getSecondaryTextColor());
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        // White until setHighlightColor is called.
        highlightPaint.setColor(0xFFFFFFFF);
        // Uses the portrait style until setStyle is called. setStyle requests a new layout because
        // the wrapped height depends on the text size.
        setStyle(getPortraitStyle(context));
    }

    public static Style getLandscapeStyle(Context context) {
        return new Style(DensityUtil.dp2px(context, 16), 0);
    }

    public static Style getPortraitStyle(Context context) {
        return new Style(DensityUtil.dp2px(context, 14), 3);
    }

    public void setStyle(Style style) {
        this.style = style;
        paint.setTextSize(style.textSize);
        highlightPaint.setTextSize(style.textSize);
        requestLayout();
        invalidate();
    }

    public void setHighlightColor(int color) {
        highlightPaint.setColor(color);
        invalidate();
    }

    public void setLrcListener(LrcListener lrc) {
        this.lrc = lrc;
        current = -1;
        invalidate();
    }

    public void seekTo(long time) {
        int index = lrc == null ? -1 : lrc.getLineIndex(time);
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    private float lineHeight() {
        // At a 40px text size, rows are 72px apart.
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a height that is not exact is replaced: three portrait lines at 40px text give 3*72
        // = 216px, and landscape's 0 lines keeps the parent's measurement.
        if (style.lines > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), (int) (style.lines * lineHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Places the baseline so the text is centred vertically: ascent is negative, so
        // subtracting half of ascent+descent moves the baseline down.
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        if (lrc == null || lrc.getLineCount() == 0) {
            canvas.drawText(getContext().getString(R.string.lrc_empty), x, y, paint);
            return;
        }
        // Before the first line (current -1), the first line is centred but no line is
        // highlighted.
        int center = Math.max(current, 0);
        for (int i = 0; i < lrc.getLineCount(); i++) {
            float lineY = y + (i - center) * lineHeight();
            // Lines more than one row outside the view are skipped.
            if (lineY > -lineHeight() && lineY < getHeight() + lineHeight()) {
                canvas.drawText(lrc.getLine(i), x, lineY, i == current ? highlightPaint : paint);
            }
        }
    }
}
