/*
 * Applies a dialog result to the relation button by mapping "ADDED" to FRIENDS and "OTHER" to
 * VALIDATE. Each of these writes the relation's int value into the wrapped contact and then
 * redraws the button.
 */
package com.norterex.date.widget;

import com.norterex.date.dialog.ResultListener;
import com.norterex.date.enums.Relation;
import com.norterex.date.util.CommonUtils;

class ContactRelationStatusListener implements ResultListener {
	
	final ContactRelationButton button;

	ContactRelationStatusListener(ContactRelationButton button) {
		this.button = button;
	}

	@Override
	public void onResult(String content) {
		if ("ADDED".equals(content)) {
			Relation relation = Relation.FRIENDS;
			button.wrapper.contact.relation = relation.getIntValue();
			button.showRelationState(relation);
			CommonUtils.postRefreshEvent();
		} else if ("OTHER".equals(content)) {
			// Unlike the ADDED branch, this branch posts no refresh event.
			Relation relation = Relation.VALIDATE;
			button.wrapper.contact.relation = relation.getIntValue();
			button.showRelationState(relation);
		} else {
			// Any other result, null included, leaves the relation untouched and re-enables the
			// button.
			button.setEnabled(true);
		}
	}
}
