/*
 * Handles a click on a VisibleTextView of the event form. It clears customAlarm, puts the off icon
 * on alarmView and writes a fresh alarm label into the clicked view.
 */
package com.norterex.date.ui;

import android.graphics.drawable.ShapeDrawable;

import com.norterex.date.R;
import com.norterex.date.widget.VisibleTextView;

class CreateRepeatTextListener implements
		com.norterex.date.widget.VisibleTextClickListener {
	final EventCreateActivity activity;

	CreateRepeatTextListener(EventCreateActivity activity) {
		this.activity = activity;
	}

	// Resets the alarm to the last entry of the current alarm list.
	@Override
	public void onTextClick(VisibleTextView textView) {
		activity.customAlarm = false;
		activity.alarmView.setCompoundDrawables(
				EventCreateActivity.iconDrawable(activity,
						R.drawable.b_select_big_off), null, new ShapeDrawable(), null);
		// In all-day mode the index comes from the all-day resource array, otherwise from
		// ALARM_TIMED_TEXTS, so the index always matches the list for the current mode.
		if (activity.allDay) {
			String[] alarms = activity.getResources().getStringArray(
					R.array.event_alarm_all_day);
			activity.alarmIndex = alarms.length - 1;
			textView.setText(EventCreateActivity.alarmLabel(activity,
					activity.alarmIndex, true));
		} else {
			activity.alarmIndex = EventCreateActivity.ALARM_TIMED_TEXTS.length - 1;
			textView.setText(EventCreateActivity.alarmLabel(activity,
					activity.alarmIndex, false));
		}
	}
}
