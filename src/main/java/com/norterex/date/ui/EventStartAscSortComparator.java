/*
 * Sorts EventRecords by startDateTimeStamp, ascending. Equal timestamps compare as 0, so a stable
 * sort keeps their existing order.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.EventRecord;

import java.util.Comparator;

class EventStartAscSortComparator implements Comparator {

    final ScheduleFragment fragment;

    EventStartAscSortComparator(ScheduleFragment f){
        fragment = f;
    }

    /**
     * Both arguments are cast, so a list holding any other type fails with ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStartAscSort((EventRecord)lhs, (EventRecord)rhs);
    }

    public int compareStartAscSort(EventRecord left, EventRecord right) {
        return Long.valueOf(left.startDateTimeStamp).compareTo(right.startDateTimeStamp);
    }
}
