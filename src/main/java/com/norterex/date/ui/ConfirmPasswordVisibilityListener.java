package com.norterex.date.ui;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Shows the new password as plain text while the box is checked; the cursor stays at the end.
 */
class ConfirmPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final FindPwdConfirmActivity activity;
	final EditText passwordEdit;

	ConfirmPasswordVisibilityListener(FindPwdConfirmActivity activity, EditText passwordEdit) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		passwordEdit.setSelection(passwordEdit.getText().length());
	}
}
