/*
 * Records the outcome of the contact-list load in EasemobManager. This callback and the group
 * callback each set their own flag and then check the other's. Whichever succeeds last therefore
 * triggers onSyncCompleted, after both have loaded.
 */
package com.norterex.date.ui;

import com.easemob.EMValueCallBack;
import com.norterex.date.huanxin.EasemobManager;

import java.util.List;

class EasemobContactSyncCallback implements EMValueCallBack {
    final MainActivity activity;

    EasemobContactSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        // The raw result is cast unchecked to a list of strings, and the list's contents are not
        // read.
        onContactsLoaded((List) t);
    }

    public void onContactsLoaded(List<String> list) {
        EasemobManager.getInstance().setContactsLoaded(true);
        // Finish only once the groups have been loaded as well
        if (EasemobManager.getInstance().isGroupsLoaded()) {
            EasemobManager.getInstance().onSyncCompleted();
        }
    }

    @Override
    public void onError(int i, String s) {
        // A failure clears the flag, so ConnectionStateListener.onConnected reloads the contacts
        // on the next connect.
        EasemobManager.getInstance().setContactsLoaded(false);
    }
}
