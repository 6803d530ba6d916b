/*
 * One-shot layout listener that scrolls the tab strip so the pager's current tab is in view once
 * layout completes.
 */
package com.norterex.date.widget;

import android.view.ViewTreeObserver;

/**
 * 布局完成后滚动到当前选中的tab
 *
 */
class ScrollToCurrentTabListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTabStrip strip;
	
	ScrollToCurrentTabListener(PagerSlidingTabStrip target) {
		this.strip = target;
	}
	
	@Override
	public void onGlobalLayout() {
		// It is removed first so that later layouts do not scroll the strip back to this tab
		// again.
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		strip.currentPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);
	}

}
