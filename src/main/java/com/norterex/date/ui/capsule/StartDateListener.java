package com.norterex.date.ui.capsule;

import com.android.datetimepicker.date.DatePickerDialog;
import com.norterex.date.util.DateUtil;

/**
 * Keeps the picked day in the shared calendar (its time stays) and shows it on the date row.
 */
class StartDateListener implements DatePickerDialog.OnDateSetListener {

    final CapsuleEditActivity activity;

    StartDateListener(CapsuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, as Calendar.set expects.
        activity.calendar.set(year, monthOfYear, dayOfMonth);
        activity.startDateView.setText(DateUtil.formatDate(activity.calendar.getTime()));
    }
}
