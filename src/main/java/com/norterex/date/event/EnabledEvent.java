package com.norterex.date.event;

/**
 * Boolean-carrying event in the FlagEvent hierarchy, typed separately as EnabledEvent.
 */
public class EnabledEvent extends FlagEvent {
    public EnabledEvent(boolean flag) {
        super(flag);
    }
}
