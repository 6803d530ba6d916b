/*
 * Bus event wrapping a chat EMMessage with a sent flag; the single-argument constructor leaves the
 * flag false.
 */
package com.norterex.date.event;

import com.easemob.chat.EMMessage;

public class MessageEvent {

    private EMMessage message;

    private boolean sent;

    public EMMessage getMessage() {
        return message;
    }

    public boolean getSent() {
        return sent;
    }

    public MessageEvent(EMMessage message, boolean sent) {
        this.message = message;
        this.sent = sent;
    }

    public MessageEvent(EMMessage message) {
        this(message, false);
    }
}
