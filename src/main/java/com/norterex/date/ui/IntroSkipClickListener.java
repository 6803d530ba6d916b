/*
 * Leaves the intro screen: it opens the login screen when no user is logged in, otherwise the main
 * screen. It then finishes the intro and stores that the first-start intro has been seen.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;

import com.norterex.date.ui.account.LoginActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.PreferenceUtil;

class IntroSkipClickListener implements View.OnClickListener {

    final IntroActivity activity;

    IntroSkipClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isNotLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // Finishing removes the intro from the back stack, so pressing back does not return to it.
        activity.finish();
        //false - 表示不是第一次启动了
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
    }
}
