package com.norterex.date.event;

/**
 * Asks the nearby activity list to load again from its first page when refresh is true.
 */
public class RefreshNearEvent {
    private final boolean refresh;

    public RefreshNearEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
