/*
 * Finishes the chat activity when the id it was given equals the open chat id;
 * ChatGroupChangeListener passes the group id from a user-removed event.
 */
package com.norterex.date.ui;

class FinishOnUserRemovedRunnable implements Runnable {
    final ChatGroupChangeListener listener;
    final String userId;

    FinishOnUserRemovedRunnable(ChatGroupChangeListener chatGroupChangeListener, String userId) {
        this.listener = chatGroupChangeListener;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (listener.activity.chatId.equals(userId)) {
            listener.activity.finish();
        }
    }
}
