/*
 * Timer task that posts a ProgressPollRunnable to the host activity's UI thread on each tick of
 * the given timer; it keeps the timer so that runnable can cancel it when the message finishes.
 */
package com.norterex.date.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressPollTimerTask extends TimerTask {

    final ChatListHost adapter;
    final ProgressViewHolder holder;
    final EMMessage message;
    final Timer timer;

    ProgressPollTimerTask(ChatListHost adapter, ProgressViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // update the progress views on the UI thread
        adapter.activity.runOnUiThread(new ProgressPollRunnable(ProgressPollTimerTask.this));
    }
}
