/*
 * Runs EasemobManager's sync-completed step on its own thread when a reconnect finds groups and
 * contacts already loaded.
 */
package com.norterex.date.ui;

import com.norterex.date.huanxin.EasemobManager;

class ReconnectThread extends Thread {
    final ConnectionStateListener connectionListener;

    ReconnectThread(ConnectionStateListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void run() {
        EasemobManager.getInstance().onSyncCompleted();
    }
}
