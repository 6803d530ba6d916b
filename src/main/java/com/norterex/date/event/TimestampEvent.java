/*
 * Immutable bus event holding one long timestamp supplied at construction.
 */
package com.norterex.date.event;

public class TimestampEvent {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
