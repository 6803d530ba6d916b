/*
 * Forwards a tap on its view to GroupCreateActivity.saveGroup, with no checks of its own.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;

class GroupCreateClickListener implements View.OnClickListener {
    final GroupCreateActivity activity;

    GroupCreateClickListener(GroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.saveGroup();
    }
}
