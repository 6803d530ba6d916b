/*
 * On onFinished, starts a ShareEventTask for the stored position with the fragment's shareEvent id
 * and start date plus the fixed arguments "3", "" and "". The event is read when the callback
 * fires, not when it was built.
 */
package com.norterex.date.ui;

import com.norterex.date.util.ImageLoadCallback;

class CalendarRequestCallback implements ImageLoadCallback {
    final int position;
    final CalendarFragment fragment;

    CalendarRequestCallback(CalendarFragment calendarFragment, int i) {
        fragment = calendarFragment;
        position = i;
    }

    @Override
    public void onFinished() {
        new ShareEventTask(fragment, position).executeParallel(
                fragment.shareEvent.eid,
                fragment.shareEvent.start_date,
                "3",
                "",
                "");
    }
}
