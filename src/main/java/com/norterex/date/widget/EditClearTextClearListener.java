/*
 * Empties the owning EditClearText's input field when its clear button is clicked.
 */
package com.norterex.date.widget;

import android.view.View;

class EditClearTextClearListener implements View.OnClickListener {
	
	final EditClearText text;

	EditClearTextClearListener(EditClearText text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.editText.setText("");
	}
}
