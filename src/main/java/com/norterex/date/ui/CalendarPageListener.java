/*
 * Passes each sheet option index through unchanged to the fragment's handleShareType, so the
 * meaning of every index lives in the fragment.
 */
package com.norterex.date.ui;

import com.norterex.date.dialog.SelectionCallback;

class CalendarPageListener implements SelectionCallback {
    final CalendarFragment fragment;

    CalendarPageListener(CalendarFragment layoutEventActivity) {
        fragment = layoutEventActivity;
    }

    @Override
    public void onSheetOption(int which) {
        fragment.handleShareType(which);
    }
}
