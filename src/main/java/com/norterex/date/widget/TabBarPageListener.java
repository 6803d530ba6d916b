/*
 * Page listener for the tab bar that marks only the selected page's tab as selected, calls the
 * bar's selection callback, and then records the position.
 */
package com.norterex.date.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.norterex.date.R;

class TabBarPageListener implements ViewPager.OnPageChangeListener {

	final TabBarLayout tabBar;
	
	TabBarPageListener(TabBarLayout target) {
		this.tabBar = target;
	}
	
	@Override
	/* 将正要显示的页签设为选中 */
	public void onPageSelected(int position) {
		// Assumes four tab children; a page index of 4 or more leaves every tab unselected.
		for (int i = 0; i < 4; i++) {
			View tabView = tabBar.getChildAt(i);
			tabView.findViewById(R.id.tab_date).setSelected(position == i);
			tabView.findViewById(R.id.tab_title).setSelected(position == i);
		}
		if (tabBar.tabSelectedListener != null) {
			tabBar.tabSelectedListener.onPageSelected(position);
		}
		// Recorded after the callback, so during the callback getPreSelectedTab still returns the
		// previous page.
		tabBar.preSelectedTab = position;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
