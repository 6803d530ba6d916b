/*
 * Draws a row of page dots for a ViewPager, with the current page's dot darker than the rest.
 * setPager registers the view as the pager's page listener. onMeasure sizes the view to fit
 * exactly one dot per adapter page, and onDraw paints the dots left to right. Selecting a page
 * only invalidates, so each redraw reads the current item from the pager.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.norterex.date.R;

public class EmojiIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * These initializers call getResources() after View's constructor has run, so the resources
     * are already available.
     */
    private final int dotSpacing = getResources().getDimensionPixelSize(R.dimen.emoji_indicator_margin);
    private final int dotSize = getResources().getDimensionPixelSize(R.dimen.emoji_indicator_dot_size);
    private ViewPager pager;

    public EmojiIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a pager, an adapter or any pages, the size from super.onMeasure stands.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }

        int count = pager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }

        // Spacing sits only between dots, hence count - 1. For example, 5 pages with 8px dots and
        // 4px spacing give 5*8 + 4*4 = 56px wide and 8px high.
        int desiredWidth = (count * dotSize) + ((count - 1) * dotSpacing);
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPager(final ViewPager pager) {
        this.pager = pager;
        // setOnPageChangeListener replaces any listener already on the pager rather than adding
        // one.
        this.pager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null) {
            return;
        }

        int count = pager.getAdapter().getCount();
        int curPosition = pager.getCurrentItem();

        // Each dot is centred in a dotSize square. Shifting the canvas by one dot plus spacing
        // keeps the circle coordinates the same on every pass, and restore undoes the total shift.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.save();
        for (int ix = 0; ix < count; ix++) {
            paint.setColor((ix == curPosition) ? 0xFF6D6D6D : 0xFFD8D8D8);
            canvas.drawCircle(dotSize / 2, dotSize / 2, dotSize / 2, paint);
            canvas.translate(dotSize + dotSpacing, 0);
        }
        canvas.restore();
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int i2) {

    }

    /**
     * Only selection changes which dot is highlighted, so the two scroll callbacks stay empty.
     */
    @Override
    public void onPageSelected(final int i) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(final int i) {

    }
}
