/*
 * Opens the contact picker for adding members. It is set up for the event when the activity has an
 * event id, and for the calendar group otherwise.
 */
package com.norterex.date.ui;

import android.view.View;

class MembersAddClickListener implements View.OnClickListener {
    final MembersActivity activity;

    MembersAddClickListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null eventId decides the mode; groupId is used only when eventId is null.
        if (this.activity.eventId != null) {
            this.activity.startActivity(PickContactActivity.createEventIntent(this.activity.getApplicationContext(), this.activity.eventId));
        } else {
            this.activity.startActivity(PickContactActivity.createCalendarGroupIntent(this.activity.getApplicationContext(), this.activity.groupId));
        }
    }
}
