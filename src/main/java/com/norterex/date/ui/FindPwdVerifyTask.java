/*
 * Posts the number and the code to the verify endpoint behind a progress message. args holds the
 * number first and the code second, as NextClickListener passes them. An accepted reply hands its
 * uid to goToConfirm.
 */
package com.norterex.date.ui;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

/**
 * Verifies the password-reset code; the server answers with the uid whose password may be set.
 */
class FindPwdVerifyTask extends ProgressTask<String, RegisterUser> {

	final FindPwdActivity activity;

	FindPwdVerifyTask(FindPwdActivity activity) {
		super(activity, "验证中...");
		this.activity = activity;
	}

	@Override
	public RegisterUser fetch(String... args) {
		RegisterUser user = null;
		try {
			user = activity.apiClient.getApi().verifyFindPwdCheckCode(args[0], args[1]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return user;
	}

	@Override
	public void onResult(RegisterUser user) {
		// A missing reply or missing result block is reported as a network or server failure.
		if (user == null || user.result == null) {
			ToastUtil.showToast("操作失败，请检查网络或稍后再试");
		} else if (user.result.isOk()) {
			activity.goToConfirm(user.uid);
		} else {
			ToastUtil.showToast(user.result.msg);
		}
	}
}
