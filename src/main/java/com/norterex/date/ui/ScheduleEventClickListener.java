/*
 * Click handler for one event in a day row. It builds a display string from the row's date and the
 * event's time, then opens the event detail screen with the event id, the day and that string.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.DateUtil;

import java.util.Date;

class ScheduleEventClickListener implements View.OnClickListener {

    final ScheduleDayAdapter adapter;
    final int position;
    final EventRecord record;

    ScheduleEventClickListener(ScheduleDayAdapter scheduleDayAdapter, int position, EventRecord record) {
        this.adapter = scheduleDayAdapter;
        this.position = position;
        this.record = record;
    }

    public void onClick(View v) {
        Date date = DateUtil.parseDate(this.adapter.fragment.dayNums.get(position));
        String showStringDate;
        // All-day events ("1") omit the time and give date, space, short weekday. Other events put
        // list_time_str between the date and the weekday.
        if ("1".equals(record.isAllDayEvent)) {

            showStringDate = DateUtil.formatChineseDate(date) + " "
                    + DateUtil.getWeekdayShort(date);
        } else {

            showStringDate = DateUtil.formatChineseDate(date) + " "
                    + record.list_time_str + " "
                    + DateUtil.getWeekdayShort(date);
        }

        Intent intent = EventDetailActivity.newIntentWithShowText(
                this.adapter.fragment.getActivity(), record.eid
                , record.dayNum
                , showStringDate);
        this.adapter.fragment.startActivity(intent);
    }
}
