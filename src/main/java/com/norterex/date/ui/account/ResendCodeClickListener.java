/*
 * Confirm-button handler for showRetryDialog. It asks the bind screen to request the code again
 * through sendVoiceCode.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;

class ResendCodeClickListener implements DialogInterface.OnClickListener {

    final WechatBindPhoneActivity activity;

    ResendCodeClickListener(WechatBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendVoiceCode();
    }
}
