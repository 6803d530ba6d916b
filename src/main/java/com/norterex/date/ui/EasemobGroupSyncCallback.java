/*
 * Records the outcome of the group load in EasemobManager, mirroring the contact callback. Success
 * sets the groups flag and, if contacts are already loaded, runs the sync-completed step.
 */
package com.norterex.date.ui;

import com.easemob.EMCallBack;
import com.norterex.date.huanxin.EasemobManager;

class EasemobGroupSyncCallback implements EMCallBack {
    final MainActivity activity;

    EasemobGroupSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        EasemobManager.getInstance().setGroupsLoaded(true);
        // Finish only once the contacts have been loaded as well
        if (EasemobManager.getInstance().isContactsLoaded()) {
            EasemobManager.getInstance().onSyncCompleted();
        }
    }

    @Override
    public void onError(int i, String s) {
        // Clearing the flag lets the next connect retry the group load.
        EasemobManager.getInstance().setGroupsLoaded(false);
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(int i, String s) {
    }
}
