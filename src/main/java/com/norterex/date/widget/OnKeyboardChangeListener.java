/*
 * Single-method callback that receives two int range values, x and y.
 */
package com.norterex.date.widget;

public interface OnKeyboardChangeListener {

	/** 在键盘显示和隐藏时调用 */
	public void onRangeChanged(final int rangeX, final int rangeY);
}
