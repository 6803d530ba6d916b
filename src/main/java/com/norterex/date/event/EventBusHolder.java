package com.norterex.date.event;

public final class EventBusHolder {
    /**
     * One shared bus for the whole app, created once when the class loads.
     */
    private static final com.squareup.a.b bus = new com.squareup.a.b(com.squareup.a.m.a);

    public static com.squareup.a.b getBus() {
        return bus;
    }
}
