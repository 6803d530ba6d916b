/*
 * Maps each EMNotifierEvent.Event ordinal to a switch case number: new message is 1, offline
 * message is 2, and every other event stays 0. A constant absent at runtime raises
 * NoSuchFieldError, which is swallowed, so its slot also stays 0.
 */
package com.norterex.date.ui;

import com.easemob.EMNotifierEvent;

class NotifierEventSwitchMap {
    static final int[] $SwitchMap$com$easemob$EMNotifierEvent$Event = new int[EMNotifierEvent.Event.values().length];

    static {
        try {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventOfflineMessage.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
