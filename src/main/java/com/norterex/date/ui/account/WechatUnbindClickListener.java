/*
 * Dialog click callback that starts a WechatUnbindTask for the privacy screen in parallel,
 * whichever button index was clicked.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;

class WechatUnbindClickListener implements DialogInterface.OnClickListener {

    final AccountPrivacyActivity activity;

    WechatUnbindClickListener(AccountPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new WechatUnbindTask(activity, activity).executeParallel();
    }
}
