/*
 * On dialog confirmation, shares the shown event through EventDetailShareTask, sending eid,
 * start_date, "1", contactText and an empty string. The task then stores the reply and shows its
 * toast.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

class ShareEventDialogListener implements DialogInterface.OnClickListener {
	final EventDetailActivity activity;

	ShareEventDialogListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared before the task starts, so EventDetailShareTask shows its success toast.
		activity.shareInProgress = false;
		new EventDetailShareTask(activity).executeParallel(activity.eventRecord.eid,
				activity.eventRecord.start_date, "1", activity.contactText, "");
	}
}
