/*
 * On dialog confirmation, starts EventOperationTask calls for the shown event, choosing operation
 * codes from isCreator and chatgroup_id. Each call sends eid, the code, "1", start_date, an empty
 * string and the extra passed in.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

class DeleteEventDialogListener implements DialogInterface.OnClickListener {
	final EventDetailActivity activity;
	final String extra;

	DeleteEventDialogListener(EventDetailActivity activity, String extra) {
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The three checks are independent, so a creator with a non-empty chatgroup_id starts two
		// tasks, one with code "4" and one with code "2".
		if ("1".equals(activity.eventRecord.isCreator)) {
			new EventOperationTask(activity, activity).executeParallel(
					activity.eventRecord.eid, "4", "1",
					activity.eventRecord.start_date, "", extra);
		}
		if ("0".equals(activity.eventRecord.isCreator)
				&& !"".equals(activity.eventRecord.chatgroup_id)) {
			new EventOperationTask(activity, activity).executeParallel(
					activity.eventRecord.eid, "3", "1",
					activity.eventRecord.start_date, "", extra);
		}
		if ("1".equals(activity.eventRecord.isCreator)
				&& !"".equals(activity.eventRecord.chatgroup_id)) {
			new EventOperationTask(activity, activity).executeParallel(
					activity.eventRecord.eid, "2", "1",
					activity.eventRecord.start_date, "", extra);
		}
	}
}
