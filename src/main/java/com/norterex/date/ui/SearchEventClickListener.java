/*
 * Opens the detail screen for a tapped search result, passing its event id and its start timestamp
 * as a string.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

class SearchEventClickListener implements AdapterView.OnItemClickListener {

    final SearchScheduleActivity activity;

    SearchEventClickListener(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions include header rows, so the header count is subtracted to index
        // resultEvents. With one header, position 3 reads element 2.
        int actualPosition = position
                - this.activity.resultList.getHeaderViewsCount();
        this.activity.startActivity(EventDetailActivity.newIntentByStartDate(
                this.activity.getApplicationContext(),
                this.activity.resultEvents.get(actualPosition).eid
                , String.valueOf(this.activity.resultEvents
                        .get(actualPosition).startTimeTimestamp)));
    }
}
