// Stand-in for the Easemob chat SDK 2.x event object (com.easemob.EMNotifierEvent).
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventNewCMDMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    /** An EMMessage for new/CMD messages, a List&lt;EMMessage&gt; for offline messages. */
    public Object getData() {
        return data;
    }

    public Event getEvent() {
        return event;
    }
}
