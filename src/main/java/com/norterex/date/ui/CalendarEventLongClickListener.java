/*
 * On a long press, selects the event the same way a tap does and derives a year-month key from its
 * start date. It then shows one of three action menus, chosen by isCreator and public_type.
 * Returning true consumes the press, so no ordinary item click follows.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.EventRecord;

/**
 * @Display com.norterex.date.ui
 * @ClassName CalendarEventLongClickListener
 */
class CalendarEventLongClickListener implements AdapterView.OnItemLongClickListener {
    final CalendarFragment fragment;

    CalendarEventLongClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.listView.getHeaderViewsCount();
        fragment.shareEvent = (EventRecord) fragment.events.get(index);
        // start_date is split on "-", and the first two parts are joined, so "YYYY-MM-DD" gives
        // "YYYYMM"; a value with fewer than two parts throws here.
        String[] dateSplits = fragment.shareEvent.start_date.split("-");
        String startDate = dateSplits[0] + dateSplits[1];
        // The three checks are independent: isCreator "1" with public_type "0" opens
        // EventDeleteOperation, "0" with "1" opens EventQuitOperation, and "1" with "1" opens
        // DeleteEventTask; any other pair shows no menu.
        if ("1".equals(fragment.shareEvent.isCreator) && "0".equals(fragment.shareEvent.public_type)) {
            new EventDeleteOperation(this, fragment.getActivity(), fragment.shareEvent, startDate).showMainMenu();
        }
        if ("0".equals(fragment.shareEvent.isCreator) && "1".equals(fragment.shareEvent.public_type)) {
            new EventQuitOperation(this, fragment.getActivity(), fragment.shareEvent, startDate).showThirdMenu();
        }
        if ("1".equals(fragment.shareEvent.isCreator) && "1".equals(fragment.shareEvent.public_type)) {
            new DeleteEventTask(this, fragment.getActivity(), fragment.shareEvent, startDate).showSecondMenu();
        }
        return true;
    }
}
