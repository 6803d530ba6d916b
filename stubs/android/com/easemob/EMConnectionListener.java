// Stand-in for the Easemob chat SDK 2.x connection listener (com.easemob.EMConnectionListener).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    /** -1014: the same user signed in on another device; -1023: user removed; others: connection lost. */
    void onDisconnected(int error);
}
