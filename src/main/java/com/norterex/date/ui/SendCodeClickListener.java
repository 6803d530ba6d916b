package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.util.ToastUtil;

/**
 * Asks the server to send a password-reset code to the typed number.
 */
class SendCodeClickListener implements View.OnClickListener {

	final FindPwdActivity activity;

	SendCodeClickListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim().replaceAll(" ", "");
		if (phone.length() < 11) {
			ToastUtil.showToast("请输入正确的手机号码");
			return;
		}
		new FindPwdCodeTask(activity).executeParallel(phone);
	}
}
