/*
 * Applies a picked start date to the event form. The method sets year, month and day on
 * startCalendar, resets the custom alarm and recomputes the alarm time, then shows the date with a
 * short weekday.
 */
package com.norterex.date.ui;

import com.android.datetimepicker.date.DatePickerDialog;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class EventDatePickListener implements com.android.datetimepicker.date.d
{
	EventDatePickListener(EventCreateActivity activity)
	{
		this.activity = activity;
	}
	
	final EventCreateActivity activity;

	@Override
	public void a(DatePickerDialog view, int year, int month, int monthDay) {
		activity.startCalendar.set(year, month, monthDay);
		activity.startDateChanged = true;
		activity.customAlarm = false;//修改日期将自定义提醒也初始化
		activity.repeatClickCount++;
		activity.setAlarmTime(activity.startCalendar);
		activity.startDateView.setText(DateUtil.formatDate(activity.startCalendar.getTime())+" "+DateUtil.getWeekdayShortChinese(activity.startCalendar.get(Calendar.DAY_OF_WEEK)));
		// RepeatTypeSelectListener stores repeat type "7" as "8", so the repeat view is redrawn
		// with "7" against the new start date.
		if("8".equals(activity.repeatType))
			activity.repeatView.setRepeatByType("7", activity.startCalendar, true);
	}
}
