/*
 * Extends the repeat events of one event and then updates the stored calculation range. It reads
 * the repeat events for eventId and generates records up to DateUtil.addThreeMonths(time). Only
 * after that does it write the calculate record.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.RepeatDateUtil;

import java.util.List;

/**
 * @Display com.norterex.date.ui
 * @ClassName RepeatEventUpdateRunnable
 */
class RepeatEventUpdateRunnable implements Runnable {
    final CalendarFragment fragment;
    final long eventId;
    final long time;
    final CalendarCalculateRecord calculateRecord;

    RepeatEventUpdateRunnable(CalendarFragment fragment, long eventId, long time, CalendarCalculateRecord calculateRecord) {
        this.fragment = fragment;
        this.eventId = eventId;
        this.time = time;
        this.calculateRecord = calculateRecord;
    }

    @Override
    public void run() {
        List<EventRecord> repeatEvents = EventRecord.getRepeatBackEvent(eventId);
        // The fragment's activity is passed as the context, so the fragment must still be attached
        // when this runs.
        RepeatDateUtil.generateRecordEvents(fragment.getActivity(), repeatEvents, eventId, DateUtil.addThreeMonths(time));
        // The forward value is taken unchanged from the record given at construction; only the
        // other value comes from subtractThreeMonths(time).
        CalendarCalculateRecord.createAndUpdateCalculate(calculateRecord.ForWardMonth, DateUtil.subtractThreeMonths(time));
    }
}
