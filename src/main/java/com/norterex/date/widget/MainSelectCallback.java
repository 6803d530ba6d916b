/*
 * Callback told which tab index was clicked, before the pager switches to it.
 */
package com.norterex.date.widget;

public interface MainSelectCallback {
	void onTabClicked(int position);
}
