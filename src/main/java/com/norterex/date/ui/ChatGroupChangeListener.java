/*
 * Turns group events from the chat SDK into UI-thread work on the chat activity: user removal
 * posts FinishOnUserRemovedRunnable and group destruction posts FinishOnGroupDestroyedRunnable,
 * each given the group id.
 */
package com.norterex.date.ui;

import com.norterex.date.huanxin.EaseGroupListener;

class ChatGroupChangeListener extends EaseGroupListener {
    final ChatActivity2 activity;

    ChatGroupChangeListener(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onUserRemoved(final String groupId, String groupName) {
        activity.runOnUiThread(new FinishOnUserRemovedRunnable(this, groupId));
    }

    @Override
    public void onGroupDestroy(final String groupId, String groupName) {
        activity.runOnUiThread(new FinishOnGroupDestroyedRunnable(this, groupId));
    }
}
