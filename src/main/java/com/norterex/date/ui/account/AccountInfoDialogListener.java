/*
 * Dialog click callback that passes the clicked button or item index straight to
 * AccountInfoActivity.handleDialogChoice, together with its activity.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;

class AccountInfoDialogListener implements DialogInterface.OnClickListener {

    final AccountInfoActivity activity;

    AccountInfoDialogListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AccountInfoActivity.handleDialogChoice(activity, i);
    }
}
