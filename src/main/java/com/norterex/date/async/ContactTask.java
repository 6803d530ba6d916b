package com.norterex.date.async;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.ContactRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

// Sends a contact request and stores the returned contact on success
public class ContactTask extends ProgressTask<String, ContactRoot> {

    /**
     * Optional. When set, it is called after every result, success or not.
     */
    private ResultListener listener;

    public ContactTask(Activity activity) {
        super(activity, "请稍等...");
    }

    @Override
    public ContactRoot fetch(String... params) {
        ContactRoot root = null;
        try {
            root = ApiClient.getInstance().getService().agreeFriendInvite(params[0], params[1]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResult(ContactRoot root) {
        // Stays empty unless the result is OK, so the listener gets "OK" only on success.
        String state = "";
        if (root != null && root.result != null) {
            if (root.result.isOk()) {
                // The record is stored before the listener runs, so the listener can read it. An
                // older row of the same uid is removed first, since uid is unique.
                ContactRecord.delete(root.uid);
                root.createContactRecord();
                state = "OK";
                ToastUtil.showToast("操作成功");
            } else {
                ToastUtil.showToast("操作失败:" + root.result.msg);
            }
        } else {
            ToastUtil.showToast("网络异常，请重试");
        }
        if (listener != null) {
            listener.onFinished(state);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
