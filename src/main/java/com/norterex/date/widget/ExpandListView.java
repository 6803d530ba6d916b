/*
 * ListView that measures to its full content height by replacing the height spec with a very large
 * AT_MOST limit.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListView extends ListView {

    public ExpandListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The shift keeps the value within the 30 size bits of a MeasureSpec, leaving the top two
        // bits for the mode.
        final int in = Integer.MAX_VALUE >> 2;
        int out = MeasureSpec.makeMeasureSpec(in, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, out);
    }
}
