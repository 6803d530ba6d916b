/*
 * Sorts EventRecords by startDateTimeStamp in descending order. Equal timestamps give 0, and each
 * argument is cast to EventRecord.
 */
package com.norterex.date.ui;

import com.norterex.date.db.record.EventRecord;

import java.util.Comparator;

class EventStartDescSortComparator implements Comparator {

    final ScheduleFragment fragment;

    EventStartDescSortComparator(ScheduleFragment f){
        fragment = f;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStartDescSort((EventRecord)lhs, (EventRecord)rhs);
    }

    /**
     * With operands swapped, left 300 and right 50 give 50.compareTo(300) = -1, so 300 stays
     * ahead.
     */
    public int compareStartDescSort(EventRecord left, EventRecord right) {
        return Long.valueOf(right.startDateTimeStamp).compareTo(left.startDateTimeStamp);
    }

}
