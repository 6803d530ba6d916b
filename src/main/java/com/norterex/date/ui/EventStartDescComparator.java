/*
 * Orders EventRecords by startDateTimeStamp, latest first, by swapping the operands of
 * Long.compareTo rather than negating its result.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.EventRecord;

import java.util.Comparator;

class EventStartDescComparator implements Comparator {

    final ScheduleFragment fragment;

    EventStartDescComparator(ScheduleFragment f){
        fragment = f;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStartDesc((EventRecord)lhs, (EventRecord)rhs);
    }

    /**
     * Example: left 100 and right 200 give 200.compareTo(100) = 1, so the 200 event sorts first.
     */
    public int compareStartDesc(EventRecord left, EventRecord right) {
        return Long.valueOf(right.startDateTimeStamp).compareTo(left.startDateTimeStamp);
    }

}
