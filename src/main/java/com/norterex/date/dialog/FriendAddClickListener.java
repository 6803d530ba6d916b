/*
 * Sends the friend request with the typed comment when the verification dialog's confirm button is
 * pressed.
 */
package com.norterex.date.dialog;

import android.content.DialogInterface;

class FriendAddClickListener implements DialogInterface.OnClickListener {
    final FriendAddDialog owner;

    FriendAddClickListener(FriendAddDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.addByEmName();
    }
}
