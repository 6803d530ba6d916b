package com.norterex.date.event;

/**
 * Boolean-carrying event in the FlagEvent hierarchy, typed separately as DisabledEvent.
 */
public class DisabledEvent extends FlagEvent {
    public DisabledEvent(boolean flag) {
        super(flag);
    }
}
