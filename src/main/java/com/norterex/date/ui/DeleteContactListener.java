/*
 * Dialog button handler that starts a background delete of one friend recommendation. It passes
 * the contact's uid, invite id and invite status in that order, which DeleteFriendRecommendTask
 * reads as params 0 to 2.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

import com.norterex.date.model.Contact;

class DeleteContactListener implements DialogInterface.OnClickListener{
    final NewContactNotifyActivity activity;
    final Contact contact;

    DeleteContactListener(NewContactNotifyActivity a, Contact c){
        contact = c;
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (new DeleteFriendRecommendTask(activity, activity)).executeParallel(
                contact.uid,
                contact.inviteId,
                contact.inviteStatus);
    }
}
