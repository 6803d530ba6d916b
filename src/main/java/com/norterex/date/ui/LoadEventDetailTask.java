/*
 * Handles a loaded event detail for EventDetailActivity in one of three ways. A null eid triggers
 * reloadEvent; operate "show" fills eventRecord and members directly and redraws; anything else is
 * handed to SaveEventRunnable on a new thread. showMessage shows a toast and also reloads.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventDetail;
import com.norterex.date.async.EventDetailTask;
import com.norterex.date.util.ToastUtil;

class LoadEventDetailTask extends EventDetailTask {
	final EventDetailActivity activity;

	public LoadEventDetailTask(EventDetailActivity activity, Activity host,
			long dayNum) {
		super(host, dayNum);
		this.activity = activity;
	}

	@Override
	protected void onDetailLoaded(EventDetail event) {
		if (event.eid == null) {
			activity.reloadEvent();
		} else if (event.operate.equals("show")) {
			activity.eventRecord = EventDbHelper.toEventRecord(event);
			activity.members = EventDbHelper.toMemberRecords(event);
			activity.invalidateOptionsMenu();
			activity.refreshEventViews();
		} else {
			// Store the event off the main thread, then reload via the handler
			new Thread(new SaveEventRunnable(this, event)).start();
		}
	}

	@Override
	protected void showMessage(String message) {
		ToastUtil.showToast(this.getActivity(), message);
		activity.reloadEvent();
	}
}
