/*
 * Runs a text search when the keyboard's search action fires. It clears selectedUid first, so the
 * search is not treated as a contact search, and then hides the keyboard.
 */
package com.norterex.date.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norterex.date.util.CommonUtils;

class SearchScheduleEditorListener implements TextView.OnEditorActionListener {

    final SearchScheduleActivity activity;

    SearchScheduleEditorListener(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.activity.selectedUid = "";
            this.activity.searchSchedule();
            CommonUtils.hideSoftInput(this.activity);
            return true;
        }
        // Other actions are left to the default editor handling.
        return false;
    }
}
