/*
 * Letter index drawn along the right edge of a list. It reads section titles from the list's
 * adapter when that adapter implements SectionIndexer, draws them in a column, and jumps the list
 * to a section as the user presses or drags along that column. It is not a View, so the host must
 * forward size changes, touch events and draw calls to onSizeChanged, onTouchEvent and draw.
 * onSizeChanged must run before the other two because it builds the index rectangle. While a
 * letter is selected, a large bubble showing it is drawn in the middle of the view.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 绘制在列表右侧的字母索引条
 *
 */
public class SectionIndexBar
{
	// 字母索引的状态
    private static final int STATE_HIDE = 0;
    /**
     * Only hidden versus not hidden is tested by draw and onTouchEvent, so the exact value here
     * only needs to differ from STATE_HIDE.
     */
    private static final int STATE_SHOW = 2;

	/**
	 * Pixels per dp, used for the column width, the bubble padding and the corner radii.
	 */
	private float density;
	/**
	 * Pixels per sp, used for the text sizes of the letters and the bubble.
	 */
	private float scaledDensity;
    
    //绘制字母区域的矩形外框
    private RectF indexRect;

    // 当前索引的状态，默认显示
    private int state = STATE_SHOW; 
    // 当前选择的索引位置
    private int selectedIndex = -1;
    // 是否正在被touch
    private boolean touching = false;
    // 选择索引时颜色
    private int letterColor = 0;
    
    // view自身的尺寸
    private int viewHeight;
    private int viewWidth;

    /**
     * Returns true only for events it takes over: a press inside the column starts a drag, and
     * every move during that drag is consumed, even outside the column. Up and cancel end the drag
     * but still return false, so the list also receives them.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A press outside the column, or while the bar is hidden, falls through to return
                // false.
                if (state != STATE_HIDE && isInRange(ev.getX(), ev.getY()))
                {
                    touching = true;
                    selectedIndex = sectionForY(ev.getY());
                    listView.setSelection(sectionIndexer
                            .getPositionForSection(selectedIndex));
                    // Translucent black behind the column while pressed; it is reset to fully
                    // transparent on release.
                    letterColor = 0x4c000000;
                    listView.invalidate();
                    return true;
                }
            break;
            case MotionEvent.ACTION_MOVE:
                if (touching)
                {
                    // Outside the column the selection stays on the last section, but the drag
                    // keeps going.
                    if (isInRange(ev.getX(), ev.getY()))
                    {
                        selectedIndex = sectionForY(ev.getY());
                        listView.setSelection(sectionIndexer
                                .getPositionForSection(selectedIndex));
                    }
                    return true;
                }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching)
                {
                    touching = false;
                    // -1 means nothing is selected, which stops draw from showing the bubble.
                    selectedIndex = -1;
                    letterColor = 0x00000000;
                    listView.invalidate();
                }
            break;
        }
        return false;
    }
    
    /**
     * Rebuilds the column rectangle: itemWidth wide, at the right edge, inset by paddingV on each
     * side. With width 480, itemWidth 40 and paddingV 0, it spans x 440 to 480 over the full
     * height.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	//自身的尺寸
    	this.viewWidth = w;
    	this.viewHeight = h;
        //绘制的区域
    	this.indexRect = new RectF(w - paddingV - itemWidth, paddingV,
                w - paddingV, h - paddingV);
    }
	
    /**
     * Draws the column background, then the selected letter's bubble if any, then every letter
     * spread evenly down the column.
     */
    public void draw(Canvas canvas)
    {
       	if (state == STATE_HIDE) //隐藏时不绘制
            return;
        
       	//画背景
        Paint indexRectPaint = new Paint();
        indexRectPaint.setColor(letterColor);
        indexRectPaint.setAntiAlias(true);
        // Corner radius of 1dp; the fill is transparent unless the column is pressed.
        canvas.drawRoundRect(indexRect, 1 * density, 1 * density,
                indexRectPaint);
        
        if (sections != null && sections.length > 0)
        {
            if (selectedIndex >= 0) // 选中的绘制背景
            {
                Paint indexRectPaint2 = new Paint();
                indexRectPaint2.setColor(letterColor);
                // Same color as the column background, but with alpha forced to 0x60.
                indexRectPaint2.setAlpha(0x60);
                indexRectPaint2.setAntiAlias(true);
                indexRectPaint2.setShadowLayer(3, 0, 0, Color
                        .argb(64, 0, 0, 0));
                Paint selectedPaint = new Paint();
                selectedPaint.setColor(0xffffffff);
                selectedPaint.setAntiAlias(true);
                selectedPaint.setTextSize(50 * scaledDensity);
                float selectedLetterWidth = selectedPaint
                        .measureText(sections[selectedIndex]);
                float selectedLetterHeight = selectedPaint.descent()
                        - selectedPaint.ascent();
                // The bubble is a square whose side is the text height plus bubblePadding above
                // and below, centered in the view.
                float selectedRectSize = selectedLetterHeight + 2
                        * bubblePadding;
                RectF selectedRect = new RectF((viewWidth - selectedRectSize)
                        / 2, (viewHeight - selectedRectSize) / 2, (viewWidth - selectedRectSize)
                        / 2 + selectedRectSize, (viewHeight - selectedRectSize)
                        / 2 + selectedRectSize);
                canvas.drawRoundRect(selectedRect, 5 * density, 5 * density,
                        indexRectPaint2);
                // Centers the letter across the square and puts its ascent bubblePadding below the
                // square's top, then nudges it one pixel left and one pixel down.
                canvas.drawText(sections[selectedIndex],
                        (selectedRectSize - selectedLetterWidth) / 2 + selectedRect.left - 1,
                        selectedRect.top + bubblePadding - selectedPaint.ascent() + 1,
                        selectedPaint);
            }
            //画字母
            Paint textPaint = new Paint();
            textPaint.setColor(0xff565656);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(13 * scaledDensity); 
            // Each letter gets an equal slot of the column height: a 600-pixel column with 26
            // sections and paddingV 0 gives slots of about 23 pixels.
            float perCharHeight = (indexRect.height() - 2 * paddingV)
                    / sections.length;
            // Half of the slot space left over after the text height, which centers each letter in
            // its slot; it goes negative when the text is taller than the slot.
            float perCharHeightPadding = (perCharHeight - (textPaint.descent() - textPaint
                    .ascent())) / 2;
            for (int i = 0; i < sections.length; i++)
            {
                // Centers each letter across the column width.
                float paddingLeft = (itemWidth - textPaint
                        .measureText(sections[i])) / 2;
                canvas.drawText(sections[i], paddingLeft + indexRect.left,
                        indexRect.top + paddingV
                                + i * perCharHeight + perCharHeightPadding
                                - textPaint.ascent(), textPaint);
            }

        }
    }
    
    /**
     * Binds to the list and reads the sections from its current adapter at once, so the adapter
     * should already be set; setAdapter can be called again later. Sizes are fixed here: a 20dp
     * column, no vertical padding and 5dp of bubble padding.
     */
    public SectionIndexBar(Context context, ListView lvAddFriendList)
    {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = lvAddFriendList;
        setAdapter(listView.getAdapter());
        itemWidth = 20 * density;
    	paddingV = 0 * density;
    	bubblePadding = 5 * density;
    }

    // -------------------- properties --------------------
    /** 绘制字母的矩形宽度 */
    private float itemWidth;
    /** 上下边距 */
    private float paddingV;
    private float bubblePadding;
    /** 绑定的ListView对象 */
    private ListView listView = null;
    /** adapter实现的SectionIndexer */
    private SectionIndexer sectionIndexer = null;
    /** 字母的数组集合 */
    private String[] sections = null;

    /**
     * Checks only the left edge and the vertical span, so any point right of the column's left
     * edge and within its height counts.
     */
    private boolean isInRange(float x, float y)
    {
        return x >= indexRect.left && y >= indexRect.top
                && y <= indexRect.top + indexRect.height();
    }

    /**
     * Maps y to a section index using equal slots; points above the column give 0, and points at
     * or below its bottom give the last index. With top 0, height 520 and 26 sections, y 130 gives
     * 130 / 20 = index 6.
     */
    private int sectionForY(float y)
    {
        // With no sections this returns 0, and the caller still passes that to
        // getPositionForSection.
        if (sections == null || sections.length == 0)
            return 0;
        if (y < indexRect.top + paddingV)
            return 0;
        if (y >= indexRect.top + indexRect.height() - paddingV)
            return sections.length - 1;
        return (int) ((y - indexRect.top - paddingV) / ((indexRect.height() - 2 * paddingV) / sections.length));
    }

    public void show()
    {
        setState(STATE_SHOW);
    }

    public void hide()
    {
        setState(STATE_HIDE);
    }

    /**
     * Invalidates the bound list only when the state actually changes.
     */
    private void setState(int state)
    {
        if (this.state != state) {
        	this.state = state;
            listView.invalidate();
        }
    }
    
    /**
     * Unwraps a HeaderViewListAdapter to reach the adapter inside it. When the result does not
     * implement SectionIndexer, the earlier indexer and sections are kept.
     */
    public void setAdapter(Adapter adapter)
    {
        Adapter mAdapter = adapter;
        if (mAdapter instanceof HeaderViewListAdapter)
        {
            mAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (mAdapter instanceof SectionIndexer)
        {
        	//保存实现了接口的类
            sectionIndexer = (SectionIndexer) mAdapter;
            // The cast requires getSections to return a String array; any other array type throws
            // ClassCastException.
            sections = (String[]) sectionIndexer.getSections();
        }
    }

}
