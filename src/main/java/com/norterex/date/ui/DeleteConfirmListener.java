/*
 * Positive-button handler of the cancel confirmation built in DeleteEventTask. It submits an
 * EventSubmitTask with the fragment's shareEvent id, the fixed "2" and "1", the event's start
 * date, an empty string and the id given to DeleteEventTask. It reaches the fragment through the
 * menu's long-click listener.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteEventTask deleteTask;

    DeleteConfirmListener(DeleteEventTask deleteEventTask) {
        deleteTask = deleteEventTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new EventSubmitTask(deleteTask.fragment.fragment, deleteTask.fragment.fragment.getActivity()).executeParallel(
                deleteTask.fragment.fragment.shareEvent.eid,
                "2",
                "1",
                deleteTask.fragment.fragment.shareEvent.start_date,
                "",
                deleteTask.eventId);
    }
}
