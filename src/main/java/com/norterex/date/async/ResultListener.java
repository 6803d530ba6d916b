package com.norterex.date.async;

// Wait for result and do some post ops
public interface ResultListener {
    /**
     * state is "OK" on success and empty otherwise.
     */
    void onFinished(String state);
}
