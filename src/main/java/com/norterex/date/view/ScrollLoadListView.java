/*
 * ListView that registers itself as its own scroll listener to support load-more. onScroll records
 * whether the last items are in view, and onScrollStateChanged fires the last-item callback once
 * scrolling comes to rest there. It also forwards the first visible index to an optional position
 * listener on every scroll. Setting another OnScrollListener from outside replaces this one and
 * stops both callbacks.
 */
package com.norterex.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollLoadListView extends ListView implements AbsListView.OnScrollListener {
    
    /**
     * Written by onScroll and read by onScrollStateChanged; it is only updated while a load-more
     * listener is set.
     */
    private boolean nearBottom;
    private OnLastItemListener loadMoreListener;
    private OnScrollPositionListener scrollListener;
    
    public ScrollLoadListView(Context context) {
        super(context);
        registerScrollListener();
    }
    
    public ScrollLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener();
    }
    
    public ScrollLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScrollListener();
    }
    
    private void registerScrollListener() {
        setOnScrollListener(this);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (loadMoreListener == null)
            return;
        // Checking for IDLE fires the callback when motion stops, not on every scroll frame that
        // passes the end.
        if (nearBottom && scrollState == SCROLL_STATE_IDLE)
            loadMoreListener.onLastItem();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (loadMoreListener != null) {
            // True when the visible range reaches the last or second-to-last item; for example
            // with 20 items, first 12 and 7 visible, 19 >= 19 is true. An empty list never counts.
            nearBottom = totalItemCount > 0
                    && (firstVisibleItem + visibleItemCount) >= totalItemCount - 1;
        }
        if (scrollListener != null)
            scrollListener.onScrolled(firstVisibleItem);
    }
    
    public void setOnLastItemListener(OnLastItemListener listener) {
        loadMoreListener = listener;
    }
    
    public void setMScrollListener(OnScrollPositionListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    
}
