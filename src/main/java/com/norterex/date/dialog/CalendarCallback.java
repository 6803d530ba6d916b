/*
 * Receives the chosen date and time when an EventDialog is confirmed in all-day mode.
 */
package com.norterex.date.dialog;

import java.util.Calendar;

public interface CalendarCallback {
    void onCalendarSelected(Calendar calendar);
}
