/*
 * Callback that ScrollLoadListView fires when scrolling stops near the list's end.
 */
package com.norterex.date.view;

public interface OnLastItemListener {
    void onLastItem();
}
