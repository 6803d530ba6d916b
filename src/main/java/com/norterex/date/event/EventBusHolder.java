/*
 * Holds one process-wide Otto bus; ThreadEnforcer.ANY allows posting from any thread.
 */
package com.norterex.date.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class EventBusHolder {
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static Bus getBus() {
        return bus;
    }
}
