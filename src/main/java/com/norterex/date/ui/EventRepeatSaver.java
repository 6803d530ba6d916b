/*
 * Rewrites the local copies of one event after its detail arrives. It first deletes every stored
 * record for the event id, then rebuilds them by repeat type. Type "0" with an end timestamp saves
 * one record per day, plus an alarm for each day if the event has alarms. Type "0" without an end
 * saves a single record. Any other type is expanded by RepeatDateUtil over a month window. Finally
 * it opens the event's chat group on the UI thread.
 */
package com.norterex.date.ui;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.model.EventDetail;
import com.norterex.date.model.EventDetailRoot;
import com.norterex.date.util.RepeatDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class EventRepeatSaver implements Runnable {
    final EventDetailSaveTask task;
    final EventDetail detail;

    EventRepeatSaver(EventDetailSaveTask task, EventDetail detail) {
        this.task = task;
        this.detail = detail;
    }

    @Override
    public void run() {
        long currentTime;
        // Deleting first means old occurrences cannot survive a change of dates or repeat rule.
        EventRecord.delEventByEid(this.detail.eid);
        if ("0".equals(this.detail.repeatType)) {
            // The end is a string of epoch milliseconds. An empty string picks the single-record
            // branch below.
            if (!"".equals(this.detail.endDateTimeStamp)) {
                long endTime = Long.parseLong(this.detail.endDateTimeStamp);
                currentTime = this.detail.originStartDateTimeStamp;
                // The end is inclusive. Example: an end exactly two days after
                // originStartDateTimeStamp gives records at start, start+1 day and start+2 days,
                // which is three. An end earlier than the start gives none.
                while (currentTime <= endTime) {
                    EventDbHelper.saveRepeatEvents(this.detail, new Date(currentTime), false, false, false, 0);
                    if (this.detail.alarmList != null && this.detail.alarmList.size() > 0) {
                        EventDbHelper.scheduleRootAlarm(this.task.getActivity(), currentTime, this.detail, true);
                    }
                    // Advance by one day in milliseconds
                    currentTime += 86400000L;
                }
            } else {
                // Saves a single record with the flag "1". Its alarm is scheduled at the first
                // alarm's own timestamp rather than at a computed day.
                EventDbHelper.replaceEventRecord(this.detail, "1", false);
                if (this.detail.alarmList != null && this.detail.alarmList.size() > 0) {
                    EventDbHelper.scheduleRootAlarm(this.task.getActivity(), this.detail.alarmList.get(0).alarmTimeStamp, this.detail, false);
                }
            }
        } else {
            CalendarCalculateRecord calendarInfo = CalendarCalculateRecord.get();
            List<EventDetailRoot> cache = new ArrayList();
            cache.add(this.detail);
            // The backward and forward month counts stored in CalendarCalculateRecord bound the
            // generation, and the one-item list holds only this event.
            RepeatDateUtil.generateDetailEvents(this.task.getActivity(), cache, calendarInfo.BackWardMonth, calendarInfo.ForWardMonth);
        }
        // Runs after every branch, on the UI thread, because it opens a chat through the fragment.
        this.task.getActivity().runOnUiThread(new RefreshMessagesRunnable(this));
    }
}
