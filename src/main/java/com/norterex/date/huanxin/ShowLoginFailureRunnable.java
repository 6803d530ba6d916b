/*
 * Posted to the UI thread when loading groups or conversations fails after login; it dismisses the
 * dialog, logs out with no callback and shows a failure toast.
 */
package com.norterex.date.huanxin;

import com.easemob.EMCallBack;
import com.norterex.date.MyApplication;
import com.norterex.date.util.ToastUtil;

class ShowLoginFailureRunnable implements Runnable {
	
	final LoginCallback callback;

	ShowLoginFailureRunnable(LoginCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.dialog.dismiss();
		MyApplication.getInstance().logout((EMCallBack) null);
		ToastUtil.showToast("聊天服务器登录失败: 获取好友或群聊失败");
	}
}
