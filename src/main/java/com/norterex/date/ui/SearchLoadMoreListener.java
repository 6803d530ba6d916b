/*
 * Requests the next page of search results when the list reaches its last item, continuing either
 * the text search or the contact search.
 */
package com.norterex.date.ui;

import android.text.TextUtils;

import com.norterex.date.view.OnLastItemListener;

class SearchLoadMoreListener implements OnLastItemListener {
    final SearchScheduleActivity activity;

    SearchLoadMoreListener(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    @Override
    public void onLastItem() {
        // Paging happens only when totalItem exceeds pageSize; with 25 items and size 10 on page
        // 2, page 3 is requested. Non-numeric values make Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(this.activity.totalItem)
                && Integer.valueOf(this.activity.totalItem) > Integer.valueOf(this.activity.pageSize)) {
            this.activity.page = String
                    .valueOf(Integer
                            .valueOf(this.activity.page) + 1);
            // An empty selectedUid means a text search, so the box text is sent as the keyword.
            // Otherwise the contact's uid is sent with an empty keyword.
            if (TextUtils.isEmpty(this.activity.selectedUid)) {

                new SearchScheduleTask(this.activity).executeParallel(new String[]{
                        this.activity.searchEdit.getText().toString(), ""
                        , this.activity.groupId, this.activity.page});
            } else {

                new SearchScheduleTask(this.activity).executeParallel(new String[]{
                        "", this.activity.selectedUid
                        , this.activity.groupId, this.activity.page});
            }
        }
    }
}
