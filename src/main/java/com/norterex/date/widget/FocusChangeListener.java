package com.norterex.date.widget;

/**
 * Gets the field's current text with its focus state.
 */
public interface FocusChangeListener {

	/**
	 * 当该view获取焦点或失去焦点的时候会被触发
	 * @param text
	 * 		the field's current text
	 * @param isFocus
	 * 		实际焦点所处的状态
	 */
	void onFocusChanged(String text, boolean isFocus);
}
