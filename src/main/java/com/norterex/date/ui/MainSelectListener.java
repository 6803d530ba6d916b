/*
 * Forwards a tab click index from the main tab bar to MainActivity, which sets the navigation icon
 * for that tab.
 */
package com.norterex.date.ui;

import com.norterex.date.widget.MainSelectCallback;

class MainSelectListener implements MainSelectCallback {
    final MainActivity activity;

    MainSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClicked(int i) {
        this.activity.setNavigationIcon(i);
    }
}
