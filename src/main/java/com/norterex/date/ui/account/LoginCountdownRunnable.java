/*
 * Ticks the code countdown: it shows the seconds left, reposts itself after 1000 ms, decrements
 * the count and calls stopCountdown once the count drops below zero.
 */
package com.norterex.date.ui.account;

class LoginCountdownRunnable implements Runnable {

    final LoginActivity activity;

    LoginCountdownRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendCodeView.setText(activity.countdown + "s");
        activity.handler.postDelayed(this, 1000);
        activity.countdown--;
        if (activity.countdown < 0) {
            activity.stopCountdown();
        }
    }
}
