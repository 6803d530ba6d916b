/*
 * Runnable that starts playback on the chat activity's message adapter, for posting to a thread or
 * handler.
 */
package com.norterex.date.ui;

class StartPlaybackRunnable implements Runnable {
    final ChatActivity2 activity;

    StartPlaybackRunnable(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        activity.messageAdapter.startPlayback();
    }
}
