/*
 * Sends an operation on an event to the server and applies the reply. params[0] to params[5] go to
 * operateEventGroup in order, with params[1] as the operation code and params[5] also used for the
 * month-version map. Any Throwable in fetch leaves the result null.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.PinnedEvent;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

class EventOperationTask extends ProgressTask<String, EventListGroup> {

	private String operation;

	final EventDetailActivity activity;

	public EventOperationTask(EventDetailActivity activity, Activity host) {
		super(host, "操作中...,请稍等");
		this.activity = activity;
	}

	@Override
	public EventListGroup fetch(String... params) {

		// Kept for onResult, which decides on local deletion from this code.
		operation = params[1];

		EventListGroup result = null;

		try {

			result = ApiClient.getInstance().getService().operateEventGroup
					(EventDbHelper.getMonthVersionMap(params[5]), params[0], params[1], params[2], params[3],
							params[4], params[5]);

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

	@Override
	public void onResult(EventListGroup result) {
		// With no result the screen closes anyway, and for codes "2", "3" and "4" the event is
		// first removed locally by eid. A server rejection only shows its message and keeps the
		// screen open.
		if (result == null || result.result == null) {
			ToastUtil.showToast(R.string.network_failure);
			if ("2".equals(operation) || "3".equals(operation) || "4".equals(operation)) {
				EventDbHelper.deleteLocalEventByEid(activity.eventRecord.eid);
			}
			activity.finish();
		} else if (result.result.isOk()) {

			EventBusHolder.getBus().post(new PinnedEvent(true));



			EventDbHelper.applyEventGroup(result,

					activity.getApplicationContext());

			activity.finish();

		} else {

			ToastUtil.showToast(result.result.msg);

		}

	}

}
