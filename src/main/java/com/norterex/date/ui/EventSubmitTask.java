/*
 * Sends an event operation to the server under a progress dialog and applies the result locally.
 * fetch sends the local month-version map for args[5] together with all six arguments, and keeps
 * args[1] as the operation code. On success, the returned group is written to the database and the
 * calendar fragment refreshed. On a server error, the server's message is toasted.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

class EventSubmitTask extends ProgressTask<String, EventListGroup> {

    final CalendarFragment fragment;
    private String operation;

    public EventSubmitTask(CalendarFragment calendarFragment, Activity activity) {
        super(activity, "操作中...,请稍等");
        this.fragment = calendarFragment;
    }

    @Override
    public EventListGroup fetch(String... args) {
        operation = args[1];
        EventListGroup eventGroup = null;
        try {
            eventGroup = ApiClient.getInstance().getService()
                    .operateEventGroup(EventDbHelper.getMonthVersionMap(args[5]), args[0], args[1], args[2], args[3], args[4], args[5]);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return eventGroup;
    }

    @Override
    public void onResult(EventListGroup eventGroup) {
        // After a network failure or an empty reply, operations "2", "3" and "4" also delete the
        // fragment's shareEvent locally by eid and refresh, so the calendar drops it.
        if (eventGroup == null || eventGroup.result == null) {
            ToastUtil.showToast(R.string.network_failure);
            if ("2".equals(operation) || "3".equals(operation) || "4".equals(operation)) {
                EventDbHelper.deleteLocalEventByEid(fragment.shareEvent.eid);
                fragment.refresh();
            }
            return;
        }
        if (eventGroup.result.isOk()) {
            EventDbHelper.applyEventGroup(eventGroup, getActivity());
            fragment.refresh();
        } else {
            ToastUtil.showToast(eventGroup.result.msg);
        }
    }
}
