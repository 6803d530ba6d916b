/*
 * When run, calls getAccount on the shared ApiClient's API and discards the result, so the call is
 * made only for its effects.
 */
package com.norterex.date.ui;

import com.norterex.date.api.ApiClient;

/**
 * @Display com.norterex.date.ui
 * @ClassName SplashInitRunnable
 */
class SplashInitRunnable implements Runnable {
    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.getInstance().getApi().getAccount();
    }
}
