/*
 * Callback told the index of the page the tab bar reports as selected.
 */
package com.norterex.date.widget;

public interface MainPageCallback {
	void onPageSelected(int position);
}
