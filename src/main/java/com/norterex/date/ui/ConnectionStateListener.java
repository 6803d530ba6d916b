/*
 * Reacts to chat-server connection changes for the main screen. On connect, it reloads whichever
 * of groups and contacts is not yet marked loaded. If both are already loaded, it runs the
 * sync-completed step on a new thread instead. On disconnect, it posts a notice to the UI thread.
 */
package com.norterex.date.ui;

import com.easemob.EMConnectionListener;
import com.norterex.date.huanxin.EasemobManager;

public class ConnectionStateListener implements EMConnectionListener {
    final MainActivity activity;

    public ConnectionStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        boolean groupsLoaded = EasemobManager.getInstance().isGroupsLoaded();
        boolean contactsLoaded = EasemobManager.getInstance().isContactsLoaded();
        if (groupsLoaded && contactsLoaded) {
            // Both are already loaded, so nothing is reloaded and only the completion step runs,
            // off the calling thread.
            new ReconnectThread(this).start();
            return;
        }
        if (!groupsLoaded) {
            this.activity.loadHuanxinGroups();
        }
        if (!contactsLoaded) {
            this.activity.loadHuanxinContacts();
        }
    }

    @Override
    public void onDisconnected(int i) {
        // NetworkErrorNotifier shows a Snackbar, which touches views, so it is posted with
        // runOnUiThread.
        this.activity.runOnUiThread(new NetworkErrorNotifier(this, i));
    }
}
