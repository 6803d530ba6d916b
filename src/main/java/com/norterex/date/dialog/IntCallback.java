/*
 * Receives the selected option index when an EventDialog is confirmed.
 */
package com.norterex.date.dialog;

public interface IntCallback {
    void onOptionSelected(int index);
}
