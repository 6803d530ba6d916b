package com.norterex.date.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send-code view of FindPwdActivity only for an 11-digit number; a running countdown
 * keeps it disabled.
 */
class PhoneTextWatcher implements TextWatcher {

	final FindPwdActivity activity;

	PhoneTextWatcher(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.countdown <= 0) {
			String phone = s.toString().trim().replaceAll(" ", "");
			activity.sendCodeView.setEnabled(phone.length() == 11);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
