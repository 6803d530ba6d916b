package com.norterex.date.event;

/**
 * Bus event carrying a boolean flag under its own type, ActiveEvent.
 */
public class ActiveEvent extends BoolEvent {
    public ActiveEvent(boolean flag) {
        super(flag);
    }
}
