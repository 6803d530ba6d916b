/*
 * Background thread that fetches the contact user names from the SDK. It then records the outcome
 * in the manager's model and in the manager's loaded and loading flags before reporting to an
 * optional callback. On success, the flags and callback are touched only while the SDK still
 * reports a logged-in session. On an SDK exception, the state is reset to not synced, not loaded
 * and not loading, and the exception's error code and text are passed on.
 */
package com.norterex.date.huanxin;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

class ContactLoadThread extends Thread {

    final EasemobManager helper;
    final EMValueCallBack<List<String>> callBack;

    ContactLoadThread(EasemobManager helper, EMValueCallBack<List<String>> callBack) {
        this.helper = helper;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            List<String> usernames = EMContactManager.getInstance().getContactUserNames();
            if (EMChat.getInstance().isLoggedIn()) {
                this.helper.model.setContactSynced(true);
                this.helper.contactsLoaded = true;
                this.helper.contactsLoading = false;
                if (this.callBack != null) {
                    this.callBack.onSuccess(usernames);
                }
            }
        }
        catch (EaseMobException e) {
            this.helper.model.setContactSynced(false);
            this.helper.contactsLoaded = false;
            this.helper.contactsLoading = false;
            e.printStackTrace();
            if (this.callBack != null)
                this.callBack.onError(e.getErrorCode(), e.toString());
        }
    }
}
