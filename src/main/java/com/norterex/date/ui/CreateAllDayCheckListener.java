/*
 * Switches the event form between all-day and timed mode when the all-day box changes. It picks
 * the alarm list for the new mode and moves the alarm index to that list's last entry. It shows or
 * hides the start time, end time and end date views, then writes allDay and a fresh alarm label
 * back into EventCreateActivity.
 */
package com.norterex.date.ui;

import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.CompoundButton;

import com.norterex.date.R;
import com.norterex.date.util.DateUtil;

class CreateAllDayCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final EventCreateActivity activity;

	CreateAllDayCheckListener(EventCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String alarmLabel;
		if (isChecked) {
			activity.startTimeView.setVisibility(View.GONE);
			activity.endTimeView.setVisibility(View.GONE);
			activity.alarmItems = activity.getResources().getStringArray(
					R.array.event_alarm_all_day);
			// The last entry is the one CreateOptionSelectListener shows with the off icon, so for
			// a three-item array the index becomes 2.
			activity.alarmIndex = activity.alarmItems.length - 1;
		} else {
			activity.alarmItems = EventCreateActivity.ALARM_TIMED_TEXTS;
			activity.alarmIndex = EventCreateActivity.ALARM_TIMED_TEXTS.length - 1;
			activity.startTimeView.setVisibility(View.VISIBLE);
			activity.startTimeView.setText(DateUtil
					.formatDateTime(activity.startCalendar.getTime()));
			activity.endTimeView.setVisibility(View.VISIBLE);
		}

		// This runs after the mode branch, so its visibility changes win: with endTimeEnabled,
		// all-day mode shows endDateView and hides endTimeView again.
		if (isChecked && activity.endTimeEnabled) {
			activity.endDateView.setVisibility(View.VISIBLE);
			activity.endTimeView.setVisibility(View.GONE);
		} else if (!isChecked && activity.endTimeEnabled) {
			activity.endTimeView.setVisibility(View.VISIBLE);
		}
		activity.customAlarm = false;
		activity.allDay = isChecked;
		alarmLabel = EventCreateActivity.alarmLabel(activity,
				activity.alarmIndex, isChecked);
		activity.alarmView.setText(alarmLabel);
		activity.alarmView.setCompoundDrawables(
				EventCreateActivity.iconDrawable(activity,
						R.drawable.b_select_big_off), null, new ShapeDrawable(), null);
	}
}
