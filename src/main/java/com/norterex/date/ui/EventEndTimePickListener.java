/*
 * Sets the picked hour and minute on the event's end calendar and shows the formatted time in the
 * end-time label.
 */
package com.norterex.date.ui;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class EventEndTimePickListener implements com.android.datetimepicker.time.n
{
	EventEndTimePickListener(EventCreateActivity activity)
	{
		this.activity = activity;
	}
	
	final EventCreateActivity activity;

	@Override
	public void a(RadialPickerLayout view, int hourOfDay, int minute) {
		// Only hour and minute are set, so the end date and any seconds already on the calendar
		// stay as they were.
		activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.endCalendar.set(Calendar.MINUTE, minute);
		activity.endTimeView.setText(DateUtil.formatTime(activity.endCalendar.getTime()));
	}
}
