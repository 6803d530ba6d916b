/*
 * Launch screen that picks one of three next screens and opens it after one second. It shows the
 * intro when the first-start preference is true, otherwise login when no one is signed in,
 * otherwise the main screen. Only the signed-in path also starts SplashInitRunnable on a new
 * thread, and it starts at once rather than after the delay.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.norterex.date.ui.account.LoginActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.PreferenceUtil;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFirstStart()) {
            startActivityDelayed(IntroActivity.class);
        } else if (CommonUtils.isNotLoggedIn()) {
            startActivityDelayed(LoginActivity.class);
        } else {
            startActivityDelayed(MainActivity.class);
            startBackgroundTask();
        }
    }

    private void startActivityDelayed(final Class activityClass) {
        new Handler().postDelayed(new SplashNavigateRunnable(this, activityClass), 1000L);
    }

    private void startBackgroundTask() {
        new Thread(new SplashInitRunnable(this)).start();
    }

    private boolean isFirstStart() {
        return PreferenceUtil.getBoolean("share_key_first_start_splash");
    }

}
