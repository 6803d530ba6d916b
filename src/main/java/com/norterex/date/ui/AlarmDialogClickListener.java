/*
 * Forwards every click on the view it is set on to the alarm activity's stopAlarm; the clicked
 * view itself is never read.
 */
package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName AlarmDialogClickListener
 */
class AlarmDialogClickListener implements View.OnClickListener {
    final AlarmDialogActivity activity;

    AlarmDialogClickListener(AlarmDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAlarm();
    }
}
