/*
 * Copies a picked time into the calendar shared with TimeClickListener and EventDialog, then
 * refreshes the time text.
 */
package com.norterex.date.dialog;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimeClickListener parent;

    TimeSetListener(TimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Only hour and minute change, so a date chosen earlier on the same calendar is kept.
        this.parent.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        this.parent.calendar.set(Calendar.MINUTE, minute);
        this.parent.timeView.setText(DateUtil.formatTime(this.parent.calendar.getTime()));
    }
}
