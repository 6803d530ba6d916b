/*
 * Background thread that pulls the group list from the server, then marks the manager's group
 * state as synced or not and notifies an optional callback. It follows the same steps as the
 * contact loader: success updates the flags only while logged in, and an SDK exception clears the
 * synced, loaded and loading flags and forwards the exception's error code and text.
 */
package com.norterex.date.huanxin;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupLoadThread extends Thread {

    final EasemobManager helper;
    final EMCallBack callBack;

    GroupLoadThread(EasemobManager helper, EMCallBack callBack) {
        this.helper = helper;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().getGroupsFromServer();
            if (EMChat.getInstance().isLoggedIn()) {
                this.helper.model.setGroupSynced(true);

                this.helper.groupsLoaded = true;
                this.helper.groupsLoading = false;
                if (this.callBack != null)
                    this.callBack.onSuccess();
            }
        }
        catch (EaseMobException e) {
            this.helper.model.setGroupSynced(false);
            this.helper.groupsLoaded = false;
            this.helper.groupsLoading = false;
            if (this.callBack != null)
                this.callBack.onError(e.getErrorCode(), e.toString());
        }
    }
}
