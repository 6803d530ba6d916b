/*
 * GridView that measures to its full content height instead of scrolling, by replacing the height
 * spec with a very large AT_MOST limit.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A MeasureSpec stores its size in 30 bits and its mode in the top two. The shift keeps
        // the size in range while still acting as effectively unbounded.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
