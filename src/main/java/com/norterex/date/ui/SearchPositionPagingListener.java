/*
 * Asks the position search screen for its next page of places whenever the result list reports
 * reaching its last item.
 */
package com.norterex.date.ui;

import com.norterex.date.view.OnLastItemListener;

class SearchPositionPagingListener implements OnLastItemListener {
    final SearchPositionActivity activity;

    SearchPositionPagingListener(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    @Override
    public void onLastItem() {
        this.activity.loadNextPage();
    }
}
