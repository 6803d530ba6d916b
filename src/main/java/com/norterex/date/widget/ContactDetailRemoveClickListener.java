/*
 * Click handler that makes the contact detail button show its phone dialog, whichever view was
 * clicked.
 */
package com.norterex.date.widget;

import android.view.View;

class ContactDetailRemoveClickListener implements View.OnClickListener {
	
	final ContactDetailStatusButton button;

	ContactDetailRemoveClickListener(ContactDetailStatusButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.showPhoneDialog();
	}
}
