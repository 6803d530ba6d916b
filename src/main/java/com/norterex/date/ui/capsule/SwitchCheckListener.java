package com.norterex.date.ui.capsule;

import android.view.View;
import android.widget.CompoundButton;

import com.norterex.date.util.DateUtil;

/**
 * The uptime switch: when checked the capsule opens on the day only, so the time row is hidden;
 * unchecked shows it again with the calendar's time.
 */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CapsuleEditActivity activity;

    SwitchCheckListener(CapsuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.startTimeView.setVisibility(View.GONE);
        } else {
            activity.startTimeView.setText(DateUtil.formatTime(activity.calendar.getTime()));
            activity.startTimeView.setVisibility(View.VISIBLE);
        }
    }
}
