/*
 * Drives the send-code countdown on WechatBindPhoneActivity. Each run shows the count, reschedules
 * itself one second later and decrements, so the label runs from 30s down to 0s before
 * stopCountdown resets it.
 */
package com.norterex.date.ui.account;

class CountdownRunnable implements Runnable {

    final WechatBindPhoneActivity activity;

    CountdownRunnable(WechatBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendCodeView.setText(activity.countdown + "s");
        activity.handler.postDelayed(this, 1000);
        activity.countdown--;
        if (activity.countdown < 0) { activity.stopCountdown(); }
    }
}
