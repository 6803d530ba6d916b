/*
 * Each click on the view this is set on calls SettingsActivity.clearCache; the clicked view is
 * never read.
 */
package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName SettingsClearCacheClickListener
 */
class SettingsClearCacheClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCache();
    }
}
