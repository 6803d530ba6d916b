package com.norterex.date.widget;

/**
 * Views are identified by their tag string, not by the view object.
 */
public interface FocusChangeListener {

	/**
	 * 当该view获取焦点或失去焦点的时候会被触发
	 * @param viewTag
	 * 		view的tag
	 * @param isFocus
	 * 		实际焦点所处的状态
	 */
	void onFocusChanged(String viewTag, boolean isFocus);
}
