/*
 * Opens the contact page for a tapped member. The uid comes from the event member list when the
 * activity has an event id, and from the group member list otherwise.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.MemberListRecord;

class MembersItemClickListener implements AdapterView.OnItemClickListener {
    final MembersActivity activity;

    MembersItemClickListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.eventId != null) {
            // The position indexes whichever list is chosen here, so that list must be the one the
            // view shows. Each cast matches its list's record type.
            this.activity.startActivity(ContactActivity.createIntent(this.activity.getApplicationContext(), ((MemberListRecord) this.activity.memberList.get(position)).uid));
        } else {
            this.activity.startActivity(ContactActivity.createIntent(this.activity.getApplicationContext(), ((GroupMemberRecord) this.activity.groupMemberList.get(position)).uid));
        }
    }
}
