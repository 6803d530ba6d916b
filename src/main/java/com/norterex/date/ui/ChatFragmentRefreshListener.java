/*
 * Pull-to-refresh handler for the chat fragment that schedules ChatFragmentLoadMoreRunnable one
 * second later on a Handler bound to the calling thread's looper.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ChatFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChatFragment fragment;

    ChatFragmentRefreshListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(
                new ChatFragmentLoadMoreRunnable(this), 1000);
    }
}
