/*
 * BoolEvent subtype whose distinct type lets subscribers handle it separately.
 */
package com.norterex.date.event;

public class PinnedEvent extends BoolEvent {
    public PinnedEvent(boolean flag) {
        super(flag);
    }
}
