/*
 * Opens the position search screen for the activity's current city, using request code 1 so the
 * returned result can be matched.
 */
package com.norterex.date.ui;

import android.view.View;

class OpenSearchPositionListener implements View.OnClickListener {

    final LocationActivity activity;

    OpenSearchPositionListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(SearchPositionActivity.createIntent(activity.getApplicationContext(), activity.city), 1);
    }
}
