/*
 * Pager listener that keeps a sliding tab strip in step with the pager. It stores the scroll
 * position and offset on the strip, scrolls the strip to match and redraws it. It then passes each
 * event on to the strip's optional page listener.
 */
package com.norterex.date.widget;

import android.support.v4.view.ViewPager;

/**
 * viewPager的页面滚动事件监听
 *
 */
class StripPageChangeListener implements ViewPager.OnPageChangeListener {

	final PagerSlidingTabStrip strip;
	
	StripPageChangeListener(PagerSlidingTabStrip target) {
		this.strip = target;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		strip.currentPosition = position;
		strip.positionOffset = positionOffset;
		// Converts the fraction into pixels of the current tab's width; an offset of 0.5 on a
		// 200-pixel tab gives 100.
		int offset = (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth());
		strip.scrollToChild(position, offset);
		strip.invalidate();
		if (strip.pageListener != null) {
			strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0 is the pager's idle state, so once scrolling stops the strip snaps to the current item
		// with no offset.
		if (state == 0) {
			strip.scrollToChild(strip.pager.getCurrentItem(), 0);
		}
		if (strip.pageListener != null) {
			strip.pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		strip.selectedPosition = position;
		strip.updateTabStyles();
		if (strip.pageListener != null) {
			strip.pageListener.onPageSelected(position);
		}
	}

}
