package com.norterex.date.dialog;

/**
 * Callback listener with result value info.
 */
public interface ResultListener {
    /**
     * Receives "ADDED", "OTHER", or "" on failure.
     */
    void onResult(String result);
}
