package com.norterex.date.event;

/**
 * Immutable holder of one boolean flag, base of several event types.
 */
public class BoolEvent {
    private boolean flag;

    public boolean getFlag() {
        return this.flag;
    }

    public BoolEvent(boolean flag) {
        this.flag = flag;
    }
}
