/*
 * Sets the picked year, month and day on the event's end calendar and shows the date with a short
 * weekday in the end-date label.
 */
package com.norterex.date.ui;

import com.android.datetimepicker.date.DatePickerDialog;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class EventEndDatePickListener implements com.android.datetimepicker.date.d
{
	EventEndDatePickListener(EventCreateActivity activity)
	{
		this.activity = activity;
	}
	
	final EventCreateActivity activity;

	@Override
	public void a(DatePickerDialog view, int year, int month, int monthDay) {
		// set(year, month, day) changes only those fields, so the end time chosen earlier is kept.
		activity.endCalendar.set(year, month, monthDay);
		activity.endDateView.setText(DateUtil.formatDate(activity.endCalendar.getTime())+" "+DateUtil.getWeekdayShortChinese(activity.endCalendar.get(Calendar.DAY_OF_WEEK)));
	}
}
