/*
 * Runnable that loads every repeating event and passes them to RepeatDateUtil.generateRecordEvents
 * for the span from eventTime to three months after startTime. It then calls
 * createAndUpdateCalculate from that same three-month point to endTime.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.RepeatDateUtil;

import java.util.List;

class RepeatEventTask implements Runnable {
    final long eventTime;
    final long startTime;
    final long endTime;
    final CalendarFragment fragment;

    RepeatEventTask(CalendarFragment fragment, long evenTime, long localTime, long terminateTime) {
        this.fragment = fragment;
        eventTime = evenTime;
        startTime = localTime;
        endTime = terminateTime;
    }

    @Override
    public void run() {
        List<EventRecord> repeatEvents = EventRecord.getRepeatEvent();
        RepeatDateUtil.generateRecordEvents(fragment.getActivity(), repeatEvents, eventTime, DateUtil.addThreeMonths(startTime));
        // The three-month point is computed again here from the same startTime, so both steps
        // share one boundary.
        CalendarCalculateRecord.createAndUpdateCalculate(DateUtil.addThreeMonths(startTime), endTime);
    }
}
