/*
 * When the delete dialog is confirmed, runs an EventSubmitTask in parallel. It passes the shared
 * event's id, the codes "4" and "1", its start date, an empty string and the year-month key held
 * by EventDeleteOperation.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

/**
 * @Display com.norterex.date.ui
 * @ClassName EventDeleteConfirmListener
 */
class EventDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EventDeleteOperation operation;

    EventDeleteConfirmListener(EventDeleteOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Event fields are read from fragment.shareEvent at click time, while the year-month key
        // was fixed when the menu was built.
        new EventSubmitTask(operation.listener.fragment, operation.listener.fragment.getActivity()).executeParallel(new String[]{
                operation.listener.fragment.shareEvent.eid,
                "4",
                "1",
                operation.listener.fragment.shareEvent.start_date, "", operation.startDate});
    }
}
