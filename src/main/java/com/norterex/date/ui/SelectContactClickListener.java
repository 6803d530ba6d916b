/*
 * Click handler that opens contact selection with the current selectedUid and group id and true as
 * the final flag, the same call the "@" input filter makes.
 */
package com.norterex.date.ui;

import android.view.View;

class SelectContactClickListener implements View.OnClickListener {

    final SearchScheduleActivity activity;

    SelectContactClickListener(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(SelectContactActivity.createIntent(
                this.activity.getApplicationContext(), this.activity.selectedUid
                , this.activity.groupId, true));
    }
}
