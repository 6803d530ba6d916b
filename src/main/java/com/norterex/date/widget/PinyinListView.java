/*
 * List view with an index bar. The list builds the SectionIndexBar in its constructor and then
 * passes it each adapter, touch, size change and draw, so the bar takes touches first and is drawn
 * over the list.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 右侧带字母索引条的列表，索引条由 SectionIndexBar 绘制
 */
public class PinyinListView extends ListView {

    private SectionIndexBar indexBar;

    public PinyinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexBar = new SectionIndexBar(context, this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The bar reads the sections from the adapter, so it must see each new one.
        if (indexBar != null) {
            indexBar.setAdapter(adapter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 索引条先处理触摸，未处理的事件交给列表
        if (indexBar != null && indexBar.onTouchEvent(ev)) {
            // A touch the bar handles is consumed here, so it never reaches list scrolling or item
            // clicks.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexBar != null) {
            // Gives the bar each new size of the list, so it works from the list's current bounds.
            indexBar.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 索引条画在列表内容之上；尺寸未知前不画
        if (indexBar != null && getWidth() > 0) {
            indexBar.draw(canvas);
        }
    }
}
