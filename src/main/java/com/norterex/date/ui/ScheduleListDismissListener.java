/*
 * Popup dismiss callback that resets the activity's filter icon to the down arrow whenever the
 * popup closes, by whatever means.
 */
package com.norterex.date.ui;

import android.widget.PopupWindow;

import com.norterex.date.R;

class ScheduleListDismissListener implements PopupWindow.OnDismissListener {
    final ScheduleListActivity activity;

    ScheduleListDismissListener(ScheduleListActivity scheduleListActivity) {
        this.activity = scheduleListActivity;
    }

    public void onDismiss() {
        this.activity.filterIcon.setImageResource(
                R.drawable.arrow_down);
    }
}
