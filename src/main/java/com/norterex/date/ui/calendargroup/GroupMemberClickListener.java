/*
 * Click handler bound to one group notification that opens ContactActivity for that notification's
 * uid, started from the adapter's activity.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;

import com.norterex.date.model.GroupNotify;
import com.norterex.date.ui.ContactActivity;

class GroupMemberClickListener implements View.OnClickListener {

    final NotifyAdapter panel;
    final GroupNotify notify;

    GroupMemberClickListener(NotifyAdapter panel, GroupNotify notify) {
        this.panel = panel;
        this.notify = notify;
    }

    @Override
    public void onClick(View v) {
        panel.activity.startActivity(ContactActivity.createIntent(panel.activity, notify.uid));
    }
}
