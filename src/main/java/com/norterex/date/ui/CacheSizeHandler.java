/*
 * Shows a cache size posted as message code 1 in the settings screen's cacheSizeText; messages
 * with any other code change nothing.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.os.Message;

/**
 * @Display com.norterex.date.ui
 * @ClassName CacheSizeHandler
 */
class CacheSizeHandler extends Handler {
    final SettingsActivity activity;

    CacheSizeHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // msg.obj is already the formatted number, so the unit is added here; for example
            // "3.50" is shown as "3.50MB".
            activity.cacheSizeText.setText(msg.obj + "MB");
        }
    }
}
