/*
 * Sets the picked hour and minute on the event's start calendar, records that the start time was
 * changed, and shows the formatted time in the start-time label.
 */
package com.norterex.date.ui;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class EventTimePickListener implements com.android.datetimepicker.time.n
{
	EventTimePickListener(EventCreateActivity activity)
	{
		this.activity = activity;
	}
	
	final EventCreateActivity activity;

	@Override
	public void a(RadialPickerLayout view, int hourOfDay, int minute) {
		// Only hour and minute change, so a start date picked earlier through
		// EventDatePickListener is kept.
		activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.startCalendar.set(Calendar.MINUTE, minute);
		activity.startTimeChanged = true;
		activity.startTimeView.setText(DateUtil.formatTime(activity.startCalendar.getTime()));
	}
}
