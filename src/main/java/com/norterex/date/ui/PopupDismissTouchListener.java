/*
 * Dismisses the popup on any touch event it receives and returns true, so the touch is consumed
 * and not passed on.
 */
package com.norterex.date.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissTouchListener implements View.OnTouchListener
{
	PopupDismissTouchListener(EventCreateActivity activity,PopupWindow popupWindow)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	final EventCreateActivity activity;
	final PopupWindow popupWindow;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popupWindow.dismiss();
		return true;
	}
}
