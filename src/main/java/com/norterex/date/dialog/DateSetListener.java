/*
 * Writes a picked date into the calendar shared with DateClickListener and EventDialog, then
 * refreshes the date text.
 */
package com.norterex.date.dialog;

import com.android.datetimepicker.date.DatePickerDialog;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateClickListener parent;

    DateSetListener(DateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day change, so an hour and minute set earlier on the same calendar
        // are kept.
        parent.calendar.set(year, monthOfYear, dayOfMonth);
        parent.dateView.setText(DateUtil.formatDate(parent.calendar.getTime()) +
                " " + DateUtil.getWeekdayShortChinese(parent.calendar.get(Calendar.DAY_OF_WEEK)));
    }
}
