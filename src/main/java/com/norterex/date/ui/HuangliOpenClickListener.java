/*
 * Opens HuangLiActivity for the date currently selected in the calendar view. It passes that
 * date's getTime() value under "EXTRA_HUANGLI_TIME".
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName HuangliOpenClickListener
 */
class HuangliOpenClickListener implements View.OnClickListener {
    final CalendarFragment fragment;

    HuangliOpenClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent startHuangLi = new Intent(fragment.getActivity(), HuangLiActivity.class);
        // The date is read at click time, so changing the selection before the tap changes which
        // day is opened.
        startHuangLi.putExtra("EXTRA_HUANGLI_TIME", fragment.calendarView.getSelectedDate().getDate().getTime());
        fragment.startActivity(startHuangLi);
    }
}
