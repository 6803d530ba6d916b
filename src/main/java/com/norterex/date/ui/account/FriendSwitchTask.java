/*
 * Sends the friend-switch setting to the server under a progress dialog. On an OK result it copies
 * the value into the privacy screen's account record and saves it.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class FriendSwitchTask extends ProgressTask<Integer, ResultRoot> {

    final AccountPrivacyActivity activity10;
    /**
     * Set in fetch from the first argument and read in onResult, so the value saved locally is the
     * one that was sent.
     */
    private int switchValue;

    public FriendSwitchTask(AccountPrivacyActivity activity10, Activity activity2) {
        super(activity2, "修改中...请稍后");
        this.activity10 = activity10;
    }

    @Override
    public ResultRoot fetch(Integer... args) {
        switchValue = args[0];
        ResultRoot root = null;
        try {
            root = activity10.apiClient.getService().switchUser("friendSwitch", switchValue);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResult(ResultRoot root) {
        if (root == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (root.result == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (root.result.isOk()) {
            activity10.accountRecord.friendSwitch = switchValue;
            activity10.accountRecord.save();
        } else {
            // A non-OK result shows only the server message, and the local record keeps its old
            // value.
            ToastUtil.showToast(root.result.msg);
        }
    }
}
