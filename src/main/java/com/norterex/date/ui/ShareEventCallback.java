/*
 * Once an image load finishes, starts PickContactShareTask for the event with its eid, its start
 * date and fixed extra arguments, so the share follows the event list load.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.ImageLoadCallback;

class ShareEventCallback implements ImageLoadCallback {
    final PickContactActivity activity;
    final EventRecord record;

    ShareEventCallback(PickContactActivity a, EventRecord r) {
        activity = a;
        record = r;
    }

    @Override
    public void onFinished() {
        (new PickContactShareTask(activity, record)).executeParallel(
                record.eid, record.start_date, "3", "", ""
        );
    }
}
