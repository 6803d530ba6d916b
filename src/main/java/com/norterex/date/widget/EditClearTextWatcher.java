/*
 * Shows the clear button only while the field has focus and holds text, and otherwise hides it
 * with GONE.
 */
package com.norterex.date.widget;

import android.view.View;

class EditClearTextWatcher implements FocusChangeListener {
	
	final EditClearText text;

	EditClearTextWatcher(EditClearText text) {
		this.text = text;
	}

	@Override
	public void onFocusChanged(String content, boolean hasFocus) {
		// content must be non-null, because length() is called on it.
		if (content.length() > 0 && hasFocus) {
			text.clearButton.setVisibility(View.VISIBLE);
		} else {
			text.clearButton.setVisibility(View.GONE);
		}
	}
}
