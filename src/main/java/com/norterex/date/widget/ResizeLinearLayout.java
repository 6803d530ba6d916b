/*
 * Linear layout that reports each height change to one OnKeyboardChangeListener, passing a
 * direction code and the new height.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度因软键盘变化时通知监听者：变矮（键盘弹出）为 -3，变高（键盘收起）为 -2
 */
public class ResizeLinearLayout extends LinearLayout {

    private OnKeyboardChangeListener listener;

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Nothing is reported for the first layout (oldh is 0), for changes to width only, or when
        // no listener is set.
        if (listener == null || oldh == 0 || h == oldh) {
            return;
        }
        // For example, a change from 1200 to 700 px reports (-3, 700), and a change back reports
        // (-2, 1200).
        listener.onRangeChanged(h < oldh ? -3 : -2, h);
    }
}
