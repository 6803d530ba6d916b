package com.norterex.date.ui.capsule;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

/**
 * Keeps the picked hour and minute in the shared calendar and shows them on the time row.
 */
class StartTimeListener implements TimePickerDialog.OnTimeSetListener {

    final CapsuleEditActivity activity;

    StartTimeListener(CapsuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
        activity.startTimeView.setText(DateUtil.formatTime(activity.calendar.getTime()));
    }
}
