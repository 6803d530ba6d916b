/*
 * Handles pull-to-refresh on the schedule with load direction "0". Events come from the local
 * database when a first-event timestamp is known, otherwise from the server through
 * ScheduleLoadTask using forwardMonth.
 */
package com.norterex.date.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.LogUtil;

import java.util.List;

class ScheduleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ScheduleFragment fragment;

    ScheduleRefreshListener(ScheduleFragment f){
        fragment = f;
    }

    @Override
    public void onRefresh() {
        LogUtil.logError("setOnRefreshListener", "setOnRefreshListener");
        fragment.loadDirection = "0";
        if(fragment.firstEventTimestamp != -1L){
            fragment.localData = true;
            List<EventRecord> localEvents = fragment.processShowEvents(fragment.loadEvents(fragment.getQueryTime()));
            // Local events are appended with addAll, as in the load-more path.
            fragment.showEvents.addAll(localEvents);
            fragment.scheduleAdapter.notifyDataSetChanged();
            // Only the local path stops the refresh spinner here; the server path leaves it
            // running.
            fragment.refreshLayout.setRefreshing(false);
        }else {
            fragment.localData = false;
            // If a load is still running, nothing new starts.
            if (fragment.isLoadFinished()) {
                fragment.loadTask = new ScheduleLoadTask(fragment);
                LogUtil.logError("setOnRefreshListener", fragment.forwardMonth);
                fragment.loadTask.executeParallel(fragment.forwardMonth, fragment.loadDirection);
            }
        }
    }
}
