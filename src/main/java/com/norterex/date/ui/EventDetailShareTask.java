/*
 * Stores the event group returned by a share request through applyEventGroup. The success toast is
 * shown only when shareInProgress is false, which ShareEventDialogListener sets before it starts
 * the task.
 */
package com.norterex.date.ui;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.EventListTask;
import com.norterex.date.util.ToastUtil;

class EventDetailShareTask extends EventListTask {
	final EventDetailActivity activity;

	EventDetailShareTask(EventDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onEventsLoaded(EventListGroup group) {
		EventDbHelper.applyEventGroup(group, activity.getApplicationContext());
		if (!activity.shareInProgress) {
			ToastUtil.showToast("分享成功");
		}
	}
}
