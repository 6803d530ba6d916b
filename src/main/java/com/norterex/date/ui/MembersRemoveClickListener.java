/*
 * Opens the screen for removing members from the activity's calendar group when the ClickCallback
 * action fires.
 */
package com.norterex.date.ui;

import android.content.Intent;

import com.norterex.date.ui.calendargroup.GroupMembersRemoveActivity;

class MembersRemoveClickListener implements ClickCallback {
    final MembersActivity activity;

    MembersRemoveClickListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent intent = GroupMembersRemoveActivity.createIntent(this.activity, this.activity.groupId);
        this.activity.startActivity(intent);
    }
}
