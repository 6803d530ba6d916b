/*
 * Stores a calendar picked in the alarm dialog as the event's alarm and shows it in the alarm
 * label. The same date and time go into alarmTime and alarmText, and alarmExtra is cleared.
 */
package com.norterex.date.ui;

import com.norterex.date.dialog.CalendarCallback;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class EventDateSelectListener implements CalendarCallback
{
	EventDateSelectListener(EventCreateActivity activity)
	{
		this.activity = activity;
	}
	
	final EventCreateActivity activity;

	@Override
	public void onCalendarSelected(Calendar c)
	{
		activity.alarmCalendar = c;
		
		// The label puts the short weekday between the date and the time, while alarmTime below
		// leaves it out.
		activity.alarmView.setText(DateUtil.formatDate(c.getTime())+" "+DateUtil.getWeekdayShortChinese(c.get(Calendar.DAY_OF_WEEK))+" "+DateUtil.formatHourMinute(c.getTime().getTime()));
		activity.alarmTime = DateUtil.formatDate(c.getTime())+" "+DateUtil.formatHourMinute(c.getTime().getTime());
		activity.alarmText = activity.alarmTime;
		activity.alarmExtra = "";
		activity.alarmView.setCompoundDrawables(activity.resize(2130837767), null, activity.resize(2130837693), null);
	}
}
