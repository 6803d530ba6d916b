/*
 * Routes a message event to the main activity when run: messages flagged as sent go to the event
 * handler, and all others go to the invite handler.
 */
package com.norterex.date.ui;

import com.easemob.chat.EMMessage;
import com.norterex.date.event.MessageEvent;

class DispatchMessageRunnable implements Runnable {

    final MainActivity activity;

    final MessageEvent event;

    DispatchMessageRunnable(MainActivity activity, MessageEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        EMMessage message = event.getMessage();
        // The sent flag alone picks the handler; the message is passed on unchanged.
        if (event.getSent()) {
            activity.handleEventMessage(message);
        } else {
            activity.handleInviteMessage(message);
        }
    }
}
