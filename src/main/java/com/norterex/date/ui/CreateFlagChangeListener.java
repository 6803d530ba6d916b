/*
 * Stores the flag passed to onAllDayChanged in EventCreateActivity.customAlarm, which the other
 * create listeners reset to false.
 */
package com.norterex.date.ui;

import com.norterex.date.dialog.BoolCallback;

class CreateFlagChangeListener implements BoolCallback {
	final EventCreateActivity activity;

	CreateFlagChangeListener(EventCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAllDayChanged(boolean allDay) {
		activity.customAlarm = allDay;
	}
}
