/*
 * Bus event carrying a boolean flag under its own type, InactiveEvent.
 */
package com.norterex.date.event;

public class InactiveEvent extends BoolEvent {
    public InactiveEvent(boolean flag) {
        super(flag);
    }
}
