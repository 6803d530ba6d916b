/*
 * Click listener that closes the held DialogUtil$UserAvatarDialog through
 * dismissAllowingStateLoss, ignoring which view was clicked.
 */
package com.norterex.date.util;

import android.view.View;

class UserAvatarDialogDismissListener implements View.OnClickListener {
	
	final DialogUtil$UserAvatarDialog dialog;
	
	UserAvatarDialogDismissListener(DialogUtil$UserAvatarDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissAllowingStateLoss();
	}

}
