/*
 * Pull-to-refresh handler for the chat activity that schedules LoadMoreMessagesRunnable one second
 * later on a Handler bound to the calling thread's looper.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class LoadMoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChatActivity2 activity;

    LoadMoreRefreshListener(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(
                new LoadMoreMessagesRunnable(this), 1000);
    }
}
