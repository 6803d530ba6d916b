/*
 * Runs on a worker thread: writes the fetched event group into the database, then sends message 1
 * to the calendar fragment's handler so the marker redraw happens on the handler's thread.
 */
package com.norterex.date.ui;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;

/**
 * Re-saves all events to database.
 */
class SaveEventListRunnable implements Runnable {

    final EventListGroup group;
    final FetchEventListTask task;

    SaveEventListRunnable(FetchEventListTask fetchEventListTask, EventListGroup eventGroup) {
        task = fetchEventListTask;
        group = eventGroup;
    }

    @Override
    public void run() {
        EventDbHelper.applyEventGroup(group, task.fragment.getActivity());
        task.fragment.handler.sendEmptyMessage(1);
    }
}
