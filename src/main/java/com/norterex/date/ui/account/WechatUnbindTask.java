/*
 * Asks the server to remove the WeChat binding. On an OK result it clears the stored WeChat nick,
 * saves the record and shows a fixed unbound label.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class WechatUnbindTask extends ProgressTask<String, ResultRoot> {

    final AccountPrivacyActivity activity9;

    public WechatUnbindTask(AccountPrivacyActivity activity, Activity activity2) {
        super(activity2);
        this.activity9 = activity;
    }

    @Override
    public ResultRoot fetch(String... params) {
        ResultRoot root = null;
        try {
            root = ApiClient.getInstance().getService().unbindWechat();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResult(ResultRoot root) {
        if (root == null) {
            // A null response or a null result gives only a network-error toast and leaves the
            // record unchanged.
            ToastUtil.showToast(R.string.network_error);
        } else if (root.result == null) {
            ToastUtil.showToast(R.string.network_error);
        } else {
            if (root.result.isOk()) {
                // The stored nick becomes null, while the view gets a fixed label rather than
                // empty text.
                activity9.accountRecord.wechatUserNick = null;
                activity9.accountRecord.save();
                activity9.wechatNickView.setText("未绑定");
            }
            // The server message is toasted whether or not the unbind succeeded.
            ToastUtil.showToast(root.result.msg);
        }
    }
}
