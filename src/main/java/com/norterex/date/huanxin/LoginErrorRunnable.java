/*
 * Posted to the UI thread after a failed login; it dismisses the progress dialog and shows a toast
 * with the SDK's error message appended.
 */
package com.norterex.date.huanxin;

import com.norterex.date.util.ToastUtil;

class LoginErrorRunnable implements Runnable {
	
	final LoginCallback callback;
	final String errorMessage;

	LoginErrorRunnable(LoginCallback callback, String errorMessage) {
		this.callback = callback;
		this.errorMessage = errorMessage;
	}

	public void run() {
		callback.dialog.dismiss();
		ToastUtil.showToast("聊天服务器登录失败:" + errorMessage);
	}
}
