/*
 * Asks the server, with no arguments, to confirm the WeChat binding. On an OK result it stores the
 * WeChat nick and shows it on the privacy screen.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.BindWechatRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class WechatInfoTask extends ProgressTask<String, BindWechatRoot> {

    final AccountPrivacyActivity activity7;

    public WechatInfoTask(AccountPrivacyActivity activity, Activity activity2) {
        super(activity2);
        this.activity7 = activity;
    }

    @Override
    public BindWechatRoot fetch(String... params) {
        BindWechatRoot root = null;
        try {
            root = ApiClient.getInstance().getService().confirmBindWechat();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResult(BindWechatRoot root) {
        // A null response or a null result shows only a network-error toast and leaves the record
        // unchanged.
        if (root == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (root.result == null) {
            ToastUtil.showToast(R.string.network_error);
        } else {
            if (root.result.isOk()) {
                activity7.accountRecord.wechatUserNick = root.wechatUserNick;
                activity7.accountRecord.save();
                activity7.wechatNickView.setText(root.wechatUserNick);
            }
            // The server message is toasted for OK and non-OK results alike; on success, the nick
            // is stored first.
            ToastUtil.showToast(root.result.msg);
        }
    }
}
