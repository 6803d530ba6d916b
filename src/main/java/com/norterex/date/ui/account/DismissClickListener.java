/*
 * Dialog button callback that only dismisses the dialog; onClick does not use the stored
 * LoginActivity.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    DismissClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
