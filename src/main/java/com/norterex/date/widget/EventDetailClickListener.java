/*
 * Click handler for the event detail button. When the button state is the string "9", it shows the
 * apply dialog; otherwise it requests to join directly.
 */
package com.norterex.date.widget;

import android.view.View;

class EventDetailClickListener implements View.OnClickListener {
	
	final EventDetailStatusButton button;

	EventDetailClickListener(EventDetailStatusButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if ("9".equals(button.buttonState)) {
			button.showApplyDialog();
		} else {
			button.requestJoin();
		}
	}

}
