/*
 * SDK login callback for HuanxinLoginHelper. On success it loads all groups and conversations
 * before entering the main screen; on error it posts the message to the UI thread. Both paths
 * return at once when a cancel has cleared loggingIn.
 */
package com.norterex.date.huanxin;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class LoginCallback implements EMCallBack {
	
	final HuanxinLoginHelper loginHelper;
	final ProgressDialog dialog;

	LoginCallback(HuanxinLoginHelper loginHelper, ProgressDialog dialog) {
		this.loginHelper = loginHelper;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess() {

		if (!loginHelper.loggingIn)
			return;

		// A failing load counts as a failed login: the failure runnable dismisses the dialog and
		// logs out.
		try {
			 EMGroupManager.getInstance().loadAllGroups();
			 EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
			loginHelper.activity.runOnUiThread(new ShowLoginFailureRunnable(this));
			return;
		}

		if (!loginHelper.activity.isFinishing() && dialog.isShowing())
			dialog.dismiss();

		loginHelper.onLoginSuccess();
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(final int code, final String message) {
		if (!loginHelper.loggingIn)
			return;

		loginHelper.activity.runOnUiThread(new LoginErrorRunnable(this, message));
	}
}
