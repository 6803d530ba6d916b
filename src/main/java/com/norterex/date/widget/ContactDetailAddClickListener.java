/*
 * Click handler that makes the contact detail button open its action sheet; the clicked view is
 * not used.
 */
package com.norterex.date.widget;

import android.view.View;

class ContactDetailAddClickListener implements View.OnClickListener {
	
	final ContactDetailStatusButton button;

	ContactDetailAddClickListener(ContactDetailStatusButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.showActionSheet();
	}
}
