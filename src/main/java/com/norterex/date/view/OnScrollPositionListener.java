/*
 * Receives the first visible item's index on each ScrollLoadListView scroll callback.
 */
package com.norterex.date.view;

public interface OnScrollPositionListener {
    void onScrolled(int position);
}
