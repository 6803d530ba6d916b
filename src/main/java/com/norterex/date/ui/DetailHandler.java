/*
 * Runs event-detail reloads on the handler's thread: message code 1 calls reloadEvent, and any
 * other code is ignored.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DetailHandler extends Handler {
	/**
	 * The weak reference lets the activity be collected while messages are still pending;
	 * handleMessage then returns without doing anything.
	 */
	private final WeakReference<EventDetailActivity> activityRef;

	public DetailHandler(EventDetailActivity activity) {
		activityRef = new WeakReference<EventDetailActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		EventDetailActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			activity.reloadEvent();
			break;
		}
	}
}
