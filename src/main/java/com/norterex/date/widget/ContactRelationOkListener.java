/*
 * Handles an async result for the relation button: "OK" stores FRIENDS as the wrapped contact's
 * int relation, redraws the button and posts a refresh event.
 */
package com.norterex.date.widget;

import com.norterex.date.async.ResultListener;
import com.norterex.date.enums.Relation;
import com.norterex.date.util.CommonUtils;

class ContactRelationOkListener implements ResultListener {

	final ContactRelationButton button;

	ContactRelationOkListener(ContactRelationButton button) {
		this.button = button;
	}

	@Override
	public void onFinished(String content) {
		if ("OK".equals(content)) {
			Relation relation = Relation.FRIENDS;
			button.wrapper.contact.relation = relation.getIntValue();
			button.showRelationState(relation);
			CommonUtils.postRefreshEvent();
		} else {
			// On any other result, null included, the relation stays unchanged and the button is
			// only re-enabled.
			button.setEnabled(true);
		}
	}
}
