/*
 * Retry click for a loading activity: showDefaultContent runs first, so the screen is reset before
 * loadData starts the new load.
 */
package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName LoadingActivityRetryListener
 */
class LoadingActivityRetryListener implements View.OnClickListener {
    final BaseLoadingActivity activity;

    LoadingActivityRetryListener(BaseLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDefaultContent();
        activity.loadData();
    }
}
