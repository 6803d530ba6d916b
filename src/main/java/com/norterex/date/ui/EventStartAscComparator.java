/*
 * Orders EventRecord objects by startDateTimeStamp, earliest first, using Long.compareTo, which
 * cannot overflow the way subtracting two timestamps could.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.EventRecord;

import java.util.Comparator;

class EventStartAscComparator implements Comparator {

    final ScheduleFragment fragment;

    EventStartAscComparator(ScheduleFragment f){
        fragment = f;
    }

    /**
     * This is a raw Comparator, so any element that is not an EventRecord throws
     * ClassCastException here.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStartAsc((EventRecord)lhs, (EventRecord)rhs);
    }

    public int compareStartAsc(EventRecord left, EventRecord right) {
        return Long.valueOf(left.startDateTimeStamp).compareTo(right.startDateTimeStamp);
    }
}
