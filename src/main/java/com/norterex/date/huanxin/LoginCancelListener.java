/*
 * Marks the helper's login as cancelled when its progress dialog is cancelled, so LoginCallback
 * drops the SDK result.
 */
package com.norterex.date.huanxin;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener{
	
	final HuanxinLoginHelper loginHelper;

	LoginCancelListener(HuanxinLoginHelper loginHelper) {
		this.loginHelper = loginHelper;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		loginHelper.loggingIn = false;
	}
}
