/*
 * On confirmation, starts DeleteNotifyTask for the stored notice id, with the activity as both the
 * owner and the host passed to ProgressTask.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

class NotifyDeleteDialogListener implements DialogInterface.OnClickListener {
	final EventNotifyListActivity activity;
	final String noticeId;

	NotifyDeleteDialogListener(EventNotifyListActivity activity, String noticeId) {
		this.activity = activity;
		this.noticeId = noticeId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteNotifyTask(activity, activity).executeParallel(this.noticeId);
	}
}
