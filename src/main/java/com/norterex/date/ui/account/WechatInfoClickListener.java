/*
 * Dialog click callback that starts a WechatInfoTask for the privacy screen in parallel, whichever
 * button index was clicked.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;

class WechatInfoClickListener implements DialogInterface.OnClickListener {

    final AccountPrivacyActivity activity;

    WechatInfoClickListener(AccountPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new WechatInfoTask(activity, activity).executeParallel();
    }
}
