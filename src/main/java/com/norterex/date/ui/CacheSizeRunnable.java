/*
 * Computes the cache size through SettingsActivity.getCacheSize, formats it to two decimals and
 * sends it to the activity's updateHandler, which sets the text on that handler's own thread
 * rather than on the one running this.
 */
package com.norterex.date.ui;

import android.os.Message;

import java.text.DecimalFormat;

/**
 * @Display com.norterex.date.ui
 * @ClassName CacheSizeRunnable
 */
class CacheSizeRunnable implements Runnable {
    final SettingsActivity activity;

    CacheSizeRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pattern "0.00" always keeps two decimals, so 3.5 becomes "3.50" and 0 becomes
        // "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String cacheSize = df.format(activity.getCacheSize());
        Message msg = Message.obtain();
        // Code 1 is the value CacheSizeHandler checks for; any other code would be dropped there.
        msg.what = 1;
        msg.obj = cacheSize;
        activity.updateHandler.sendMessage(msg);
    }
}
