/*
 * Reloads an event's detail after an update and hands it to the button's refresh listener together
 * with the button's current state. lastVersion is passed through to the base EventDetailTask.
 */
package com.norterex.date.widget;

import android.app.Activity;

import com.norterex.date.async.EventDetailTask;
import com.norterex.date.model.EventDetail;

class EventDetailRefreshTask extends EventDetailTask {
	
	final EventDetailStatusButton button;

	public EventDetailRefreshTask(EventDetailStatusButton button, Activity activity, long lastVersion) {
		super(activity, lastVersion, "刷新中,请稍候...");
		this.button = button;
	}

	@Override
	protected void onDetailLoaded(EventDetail detail) {
		// Skipped when the button has no context or no listener has been set.
		if (button.getContext() != null && button.refreshListener != null) {
			button.refreshListener.onEventDetail(detail, button.buttonState);
		}
	}

	/**
	 * Left empty, so messages from the base task are dropped and the refresh stays silent.
	 */
	@Override
	protected void showMessage(String message) {
		// no need to show message
	}
	
}
