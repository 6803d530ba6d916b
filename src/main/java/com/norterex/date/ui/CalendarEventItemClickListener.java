/*
 * On a tap in the calendar's event list, maps the row to its event and stores it in
 * fragment.shareEvent. It then opens EventDetailActivity with the event id, the selected calendar
 * date, the event's start date and the current group id.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName CalendarEventItemClickListener
 */
class CalendarEventItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarFragment fragment;

    CalendarEventItemClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header views, so they are subtracted to index
        // fragment.events; with one header, position 3 maps to events index 2.
        int index = position - fragment.listView.getHeaderViewsCount();
        fragment.shareEvent = (EventRecord) fragment.events.get(index);
        Intent intent = EventDetailActivity.newIntentWithGroupSelect(fragment.getActivity(),
                fragment.shareEvent.eid, DateUtil.formatDate(fragment.calendarView.getSelectedDate().getDate()), fragment.shareEvent.start_date, CommonUtils.getSelectedGroupId());
        fragment.startActivity(intent);
    }
}
