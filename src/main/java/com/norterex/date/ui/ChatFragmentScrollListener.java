/*
 * When the list reports a scroll to the bottom, selects the last row of the chat fragment's
 * message list and hides the extra panel if it is showing.
 */
package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.widget.OnScrollToBottomListener;

class ChatFragmentScrollListener implements OnScrollToBottomListener {

    final ChatFragment fragment;

    ChatFragmentScrollListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onScrollToBottom() {
        fragment.messageList.setSelection(fragment.messageList.getCount() - 1);
        if (fragment.extraPanel.getVisibility() == View.VISIBLE)
            fragment.extraPanel.setVisibility(View.GONE);
    }
}
