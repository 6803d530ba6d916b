/*
 * Receives an EventDialog's all-day flag when that dialog's confirm button is pressed.
 */
package com.norterex.date.dialog;

public interface BoolCallback {
    void onAllDayChanged(boolean allDay);
}
