/*
 * Handles reaching the last schedule item by appending more events. They come from the local
 * database when a last-event timestamp is known, otherwise from a new ScheduleLoadTask using
 * backMonth.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.LogUtil;
import com.norterex.date.view.OnLastItemListener;

import java.util.List;

class ScheduleLoadMoreListener implements OnLastItemListener {
    final ScheduleFragment fragment;

    ScheduleLoadMoreListener(ScheduleFragment f){
        fragment = f;
    }

    @Override
    public void onLastItem() {
        fragment.firstLoad = false;
        LogUtil.logError("setOnLastItemListener", "setOnLastItemListener");
        fragment.loadDirection = "1";
        //加载数据库中的数据
        if(fragment.lastEventTimestamp != -1L){
            fragment.localData = true;
            List<EventRecord> localEvents = fragment.processShowEvents(fragment.loadEvents(fragment.getQueryTime()));
            fragment.showEvents.addAll(localEvents);
            fragment.scheduleAdapter.notifyDataSetChanged();
        }else{
            fragment.localData = false;
            // A new task starts only when isLoadFinished allows it, so repeated end-of-list
            // callbacks do not stack requests.
            if(fragment.isLoadFinished()){
                fragment.loadTask = new ScheduleLoadTask(fragment);
                fragment.loadTask.executeParallel(fragment.backMonth, fragment.loadDirection);
            }
        }

    }
}
