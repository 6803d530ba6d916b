/*
 * Opens a date picker seeded from the shared calendar when the date text is tapped. The picker's
 * answer goes to a DateSetListener, which writes into this listener's calendar and date text.
 */
package com.norterex.date.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

class DateClickListener implements View.OnClickListener {
    final EventDialog owner;
    final Calendar calendar;
    final TextView dateView;

    DateClickListener(EventDialog owner, Calendar calendar, TextView dateText) {
        this.owner = owner;
        this.calendar = calendar;
        this.dateView = dateText;
    }

    @Override
    public void onClick(View v) {
        // The month comes straight from Calendar.MONTH, and DateSetListener hands the returned
        // month straight back to Calendar.set, so both sides count months the same way.
        DatePickerDialog dateDialog = DatePickerDialog.newInstance(new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // owner.context must be an Activity, or the cast throws ClassCastException.
        dateDialog.show(((Activity) owner.context).getFragmentManager(), "alertDate");
    }
}
