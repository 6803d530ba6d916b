package com.norterex.date.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norterex.date.util.ToastUtil;

/**
 * Sends the new password for the uid that FindPwdActivity passed as the extra "uId".
 */
class ResetPasswordClickListener implements View.OnClickListener {

	final FindPwdConfirmActivity activity;
	final EditText passwordEdit;

	ResetPasswordClickListener(FindPwdConfirmActivity activity, EditText passwordEdit) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(View v) {
		String uId = activity.getIntent().getStringExtra("uId");
		if (TextUtils.isEmpty(uId)) {
			ToastUtil.showToast("请先验证手机号");
			return;
		}
		// The password is sent as typed, spaces included.
		String password = passwordEdit.getText().toString();
		if (password.length() < 6 || password.length() > 16) {
			ToastUtil.showToast("密码长度为6到16位");
			return;
		}
		new ResetPasswordTask(activity).executeParallel(uId, password);
	}
}
