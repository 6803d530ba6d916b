package com.norterex.date.ui;

import android.text.TextUtils;
import android.view.View;

import com.norterex.date.util.ToastUtil;

/**
 * Checks the number and the code with the server, then goes on to the new-password step.
 */
class NextClickListener implements View.OnClickListener {

	final FindPwdActivity activity;

	NextClickListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim().replaceAll(" ", "");
		if (phone.length() < 11) {
			ToastUtil.showToast("请输入正确的手机号码");
			return;
		}
		String code = activity.codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast("请输入验证码");
			return;
		}
		new FindPwdVerifyTask(activity).executeParallel(phone, code);
	}
}
