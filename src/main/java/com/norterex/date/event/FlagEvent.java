/*
 * Immutable boolean holder, separate from BoolEvent; EnabledEvent and DisabledEvent extend it.
 */
package com.norterex.date.event;

public class FlagEvent {
    private boolean flag;

    public boolean getFlag() {
        return this.flag;
    }

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
