/*
 * Dialog click callback that passes the clicked index to RegisterPhoneActivity.access$2800
 * together with its activity.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;

class RegisterPhoneClickListener implements DialogInterface.OnClickListener {

    final RegisterPhoneActivity activity;

    RegisterPhoneClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RegisterPhoneActivity.access$2800(activity, i);
    }
}
