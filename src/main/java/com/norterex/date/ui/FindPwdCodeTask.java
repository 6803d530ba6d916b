/*
 * Sends the typed number to the reset-code endpoint behind a progress message and keeps only the
 * reply's result block. On acceptance the countdown starts and focus moves to the code field.
 */
package com.norterex.date.ui;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.Result;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

/**
 * Requests the password-reset code; the countdown starts only when the server accepts.
 */
class FindPwdCodeTask extends ProgressTask<String, Result> {

	final FindPwdActivity activity;

	FindPwdCodeTask(FindPwdActivity activity) {
		super(activity, "验证码获取中...");
		this.activity = activity;
	}

	@Override
	public Result fetch(String... args) {
		Result result = null;
		try {
			result = activity.apiClient.getApi().sendFindPwdCheckCode(args[0]).result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means the request threw or the reply had no result block.
		return result;
	}

	@Override
	public void onResult(Result result) {
		if (result == null) {
			ToastUtil.showToast("验证码获取失败，请重试");
			return;
		}
		if (result.isOk()) {
			activity.startCountdown();
			activity.codeEdit.requestFocus();
		}
		// The server's message is shown whether the request was accepted or refused.
		ToastUtil.showToast(result.msg);
	}
}
