/*
 * Shared click handler for the tab bar. It finds which child was clicked, reports that index to
 * the click callback, then switches the pager to it without animation.
 */
package com.norterex.date.widget;

import android.view.View;

class TabClickDispatcher implements View.OnClickListener {

	final TabBarLayout tabBar;
	
	TabClickDispatcher(TabBarLayout target) {
		this.tabBar = target;
	}
	
	@Override
	/* 每个tab单击都会设置当前位置，同样的也会触发ViewPager设置相应的选中项  */
	public void onClick(View v) {
		int count = tabBar.getChildCount();
		for (int i = 0; i < count; i++) {
			View target = tabBar.getChildAt(i);
			if (v == target) {
				if (tabBar.tabClickedListener != null) {
					tabBar.tabClickedListener.onTabClicked(i);
				}
				tabBar.pager.setCurrentItem(i, false);
				break;
			}
		}
	}

}
