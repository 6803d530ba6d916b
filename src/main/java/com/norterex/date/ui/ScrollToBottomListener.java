/*
 * On a scroll-to-bottom signal, selects the last row of the chat activity's message list and hides
 * the emoji panel if it is visible.
 */
package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.widget.OnScrollToBottomListener;

class ScrollToBottomListener implements OnScrollToBottomListener {
    final ChatActivity2 activity;

    ScrollToBottomListener(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onScrollToBottom() {
        activity.messageList.setSelection(activity.messageList.getCount() - 1);
        if (activity.emojiPanelView.getVisibility() == View.VISIBLE) {
            activity.emojiPanelView.setVisibility(View.GONE);
        }
    }
}
