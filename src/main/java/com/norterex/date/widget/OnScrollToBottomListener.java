/*
 * Single-method callback with no arguments and no return value.
 */
package com.norterex.date.widget;

public interface OnScrollToBottomListener {

	/** 划到列表底部后被通知 */
	void onScrollToBottom();
}
