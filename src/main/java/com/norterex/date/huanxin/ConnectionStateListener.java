/*
 * Turns SDK connection events into calls on the manager. A disconnect is sorted by error code:
 * -1023 goes to onAccountRemoved, -1014 goes to onAccountConflict, and any other code goes to
 * handleDisconnected. A reconnect goes to handleConnected.
 */
package com.norterex.date.huanxin;

import com.easemob.EMConnectionListener;

class ConnectionStateListener implements EMConnectionListener {

    final EasemobManager helper;

    ConnectionStateListener(EasemobManager helper) {
        this.helper = helper;
    }

    @Override
    public void onDisconnected(int errorCode) {
        if (errorCode == -1023) {
            helper.onAccountRemoved();
        } else if (errorCode == -1014) {
            helper.onAccountConflict();
        } else {
            helper.handleDisconnected(errorCode);
        }
    }

    @Override
    public void onConnected() {
        helper.handleConnected();
    }
}
