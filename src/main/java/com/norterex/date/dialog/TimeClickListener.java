/*
 * Opens a 24-hour time picker seeded with the shared calendar's hour and minute when the time text
 * is tapped. TimeSetListener writes the chosen time back into the same calendar and text.
 */
package com.norterex.date.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

class TimeClickListener implements View.OnClickListener {
    final EventDialog owner;
    final Calendar calendar;
    final TextView timeView;

    TimeClickListener(EventDialog owner, Calendar calendar, TextView textTime) {
        this.owner = owner;
        this.calendar = calendar;
        this.timeView = textTime;
    }

    @Override
    public void onClick(View v) {
        TimePickerDialog timeDialog = TimePickerDialog.newInstance(new TimeSetListener(this),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // owner.context must be an Activity, both for the cast and to obtain its fragment manager.
        timeDialog.show(((Activity) owner.context).getFragmentManager(), "alertTime");
    }
}
