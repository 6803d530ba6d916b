/*
 * Routes a dialog result back to the contact detail button: "ADDED" switches it to the message
 * action, and any other result, null included, switches it to friend-or-message.
 */
package com.norterex.date.widget;

import com.norterex.date.dialog.ResultListener;

class ContactAddedCallback implements ResultListener {
	
	final ContactDetailStatusButton button;

	ContactAddedCallback(ContactDetailStatusButton button) {
		this.button = button;
	}

	@Override
	public void onResult(String content) {
		if ("ADDED".equals(content)) {
			button.showMessageAction();
		} else {
			button.showFriendOrMessage();
		}
	}
}
