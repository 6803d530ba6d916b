/*
 * Updates the schedule fragment's month title while the list scrolls, using the day number stored
 * for the reported position.
 */
package com.norterex.date.ui;

import com.norterex.date.view.OnScrollPositionListener;

class ScheduleItemClickListener implements OnScrollPositionListener {
    final ScheduleFragment fragment;

    ScheduleItemClickListener(ScheduleFragment f){
        fragment = f;
    }

    @Override
    public void onScrolled(int position) {
        // Positions beyond the end of dayNums are ignored.
        if(fragment.dayNums.size() > position){
            fragment.showMonthTitle(fragment.dayNums.get(position));
        }

    }
}
