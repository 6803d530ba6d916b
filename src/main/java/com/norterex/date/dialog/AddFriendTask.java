/*
 * Sends a friend invitation off the main thread and reports how it went. fetch hands its three
 * strings to the API's inviteFriend call, and onResult turns the returned ContactRoot into a
 * toast, an optional refresh event and a result string for the owning FriendAddDialog's
 * resultListener.
 */
package com.norterex.date.dialog;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ContactRoot;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class AddFriendTask extends ProgressTask<String, ContactRoot> {
    final FriendAddDialog owner;

    public AddFriendTask(FriendAddDialog owner, Activity activity) {
        super(activity, "请稍等...");
        this.owner = owner;
    }

    @Override
    public ContactRoot fetch(String... params) {
        // An IOException is only logged and leaves null, which onResult reports as a network
        // error. params needs at least three entries, and the third may be null.
        ContactRoot contactRoot = null;
        try {
            contactRoot = ApiClient.getInstance().getApi()
                    .inviteFriend(params[0], params[1], params[2]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contactRoot;
    }

    @Override
    public void onResult(ContactRoot contactRoot) {
        // Stays empty on every failure path. On success, relation 1 or 2 yields ADDED plus a
        // refresh event, and any other relation yields OTHER.
        String result = "";
        if (contactRoot != null && contactRoot.result != null) {
            if (contactRoot.result.isOk()) {
                if (contactRoot.relation == 1 || contactRoot.relation == 2) {
                    result = "ADDED";
                    CommonUtils.postRefreshEvent();
                    ToastUtil.showToast("操作成功");
                } else {
                    result = "OTHER";
                    ToastUtil.showToast("操作成功，等待对方验证");
                }
            } else {
                ToastUtil.showToast("操作失败:" + contactRoot.result.msg);
            }
        } else {
            ToastUtil.showToast("网络异常，请重试");
        }
        // Reached on every outcome, so a listener gets an empty string when the request failed.
        if (owner.resultListener != null) {
            owner.resultListener.onResult(result);
        }
    }
}
