/*
 * Click handler that makes the contact detail button open the chat; the clicked view is not used.
 */
package com.norterex.date.widget;

import android.view.View;

class ContactDetailEditClickListener implements View.OnClickListener {
	
	final ContactDetailStatusButton button;

	ContactDetailEditClickListener(ContactDetailStatusButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.openChat();
	}
}
