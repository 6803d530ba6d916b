/*
 * When run, starts targetClass from the splash activity and then finishes the splash activity.
 * Because of that, pressing back from the new screen does not return to the splash screen.
 */
package com.norterex.date.ui;

import android.content.Intent;

/**
 * @Display com.norterex.date.ui
 * @ClassName SplashNavigateRunnable
 */
class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;
    final Class targetClass;

    SplashNavigateRunnable(SplashActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, targetClass);
        activity.startActivity(intent);
        activity.finish();
    }
}
