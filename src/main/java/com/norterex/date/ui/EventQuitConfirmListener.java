/*
 * When the quit dialog is confirmed, runs an EventSubmitTask in parallel. It passes the shared
 * event's id, the codes "3" and "1", its start date, an empty string and the stored year-month
 * key. It differs from the delete path only in the "3".
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

/**
 * @Display com.norterex.date.ui
 * @ClassName EventQuitConfirmListener
 */
class EventQuitConfirmListener implements DialogInterface.OnClickListener {
    final EventQuitOperation operation;

    EventQuitConfirmListener(EventQuitOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new EventSubmitTask(operation.listener.fragment, operation.listener.fragment.getActivity()).executeParallel(new String[]{
                operation.listener.fragment.shareEvent.eid,
                "3",
                "1",
                operation.listener.fragment.shareEvent.start_date, "", operation.startDate});
    }
}
