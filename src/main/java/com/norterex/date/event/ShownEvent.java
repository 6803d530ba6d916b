/*
 * Bus event carrying a boolean flag under its own type, ShownEvent.
 */
package com.norterex.date.event;

public class ShownEvent extends BoolEvent {
    public ShownEvent(boolean flag) {
        super(flag);
    }
}
