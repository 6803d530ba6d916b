/*
 * Click handler bound to one tab index of a sliding tab strip; a click moves the pager to that
 * page.
 */
package com.norterex.date.widget;

import android.view.View;

/**
 * 每一个tab单击的监听器，当单击时将对应的页面显示
 *
 */
class TabClickListener implements View.OnClickListener {

	final PagerSlidingTabStrip strip;
	final int position;
	
	TabClickListener(PagerSlidingTabStrip target, int index) {
		this.strip = target;
		this.position = index;
	}
	
	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(position);
	}

}
