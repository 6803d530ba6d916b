package com.norterex.date.ui;

import com.norterex.date.dialog.SelectionCallback;

/**
 * Passes the option picked in the sheet to AddContactActivity.shareToWeChat.
 */
class AddContactOptionListener implements SelectionCallback {
	final AddContactActivity activity;

	AddContactOptionListener(AddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSheetOption(int position) {
		activity.shareToWeChat(position);
	}
}
