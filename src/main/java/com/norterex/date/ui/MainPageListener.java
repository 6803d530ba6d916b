/*
 * Forwards page changes from the main pager to MainActivity, which sets the title for the selected
 * tab index.
 */
package com.norterex.date.ui;

import com.norterex.date.widget.MainPageCallback;

class MainPageListener implements MainPageCallback {
    final MainActivity activity;

    MainPageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        this.activity.updateTitleForTab(i);
    }
}
