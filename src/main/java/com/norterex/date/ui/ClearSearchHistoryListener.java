/*
 * Click handler that deletes the stored search history, empties the activity's in-memory copy and
 * redraws the history list, so the stored and shown history stay in step.
 */
package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.db.record.SearchHistoryRecord;

class ClearSearchHistoryListener implements View.OnClickListener {

    final SearchScheduleActivity activity;

    ClearSearchHistoryListener(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    public void onClick(View v) {
        SearchHistoryRecord.deleteHistory();
        this.activity.searchHistory.clear();
        this.activity.showHistory();
    }
}
