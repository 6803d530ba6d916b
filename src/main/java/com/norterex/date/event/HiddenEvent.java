/*
 * BoolEvent subtype; its class alone distinguishes it from sibling flag events.
 */
package com.norterex.date.event;

public class HiddenEvent extends BoolEvent {
    public HiddenEvent(boolean flag) {
        super(flag);
    }
}
