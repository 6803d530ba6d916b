/*
 * Async completion callback for the contact detail button: an "OK" result sets the relation to
 * FRIENDS and posts a refresh event.
 */
package com.norterex.date.widget;

import com.norterex.date.async.ResultListener;
import com.norterex.date.enums.Relation;
import com.norterex.date.util.CommonUtils;

class ContactFriendsOkCallback implements ResultListener {

	final ContactDetailStatusButton button;

	ContactFriendsOkCallback(ContactDetailStatusButton button) {
		this.button = button;
	}
	
	@Override
	public void onFinished(String result) {
		// Any other result, null included, is ignored and leaves the button as it was.
		if ("OK".equals(result)) {
			button.updateRelation(Relation.FRIENDS);
			CommonUtils.postRefreshEvent();
		}
	}
}
