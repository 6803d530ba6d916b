/*
 * Sends the uid and the new password to the reset endpoint behind a progress message, in the order
 * ResetPasswordClickListener passes them, and reports the server's answer.
 */
package com.norterex.date.ui;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

/**
 * Sets the new password; on success the screen returns to login.
 */
class ResetPasswordTask extends ProgressTask<String, ResultRoot> {

	final FindPwdConfirmActivity activity;

	ResetPasswordTask(FindPwdConfirmActivity activity) {
		super(activity, "操作中...");
		this.activity = activity;
	}

	@Override
	public ResultRoot fetch(String... args) {
		ResultRoot root = null;
		try {
			root = activity.apiClient.getApi().resetPassword(args[0], args[1]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return root;
	}

	@Override
	public void onResult(ResultRoot root) {
		// A missing reply or missing result block counts as a failure.
		if (root == null || root.result == null) {
			ToastUtil.showToast("操作失败，请检查网络或稍后再试");
			return;
		}
		// The server's message is shown whether the reset worked or not.
		ToastUtil.showToast(root.result.msg);
		if (root.result.isOk()) {
			activity.goToLogin();
		}
	}
}
