/*
 * Adapter for the search history list, showing one text row per SearchHistoryRecord.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.db.record.SearchHistoryRecord;

class SearchHistoryAdapter extends BaseListAdapter<SearchHistoryRecord> {
    final SearchScheduleActivity activity;

    public SearchHistoryAdapter(SearchScheduleActivity searchScheduleActivity, Activity hostActivity) {
        super(hostActivity, R.layout.item_search_history);

        this.activity = searchScheduleActivity;
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{

                R.id.history_text
        };
    }

    @Override
    protected void bindView(int position, SearchHistoryRecord item) {
        TextView textView = findView(0, TextView.class);
        // A record with a uid is a contact search and shows "@" followed by the user name. A
        // record without one is a text search and shows its saved eventElement.
        if (!TextUtils.isEmpty(item.uid)) {

            textView.setText("@" + item.userName);
        } else {

            textView.setText(item.eventElement);
        }
    }
}
