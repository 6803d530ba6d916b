/*
 * Confirms a WeChat binding with the server using one string argument. On an OK result it stores
 * the returned WeChat nick and shows it on the privacy screen.
 */
package com.norterex.date.ui.account;

import android.app.Activity;
import android.text.TextUtils;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.BindWechatRoot;
import com.norterex.date.model.Result;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class WechatBindTask extends ProgressTask<String, BindWechatRoot> {

    final AccountPrivacyActivity activity8;

    public WechatBindTask(AccountPrivacyActivity activity, Activity activity2) {
        // Uses the one-argument ProgressTask constructor, so no progress message is passed here.
        super(activity2);
        this.activity8 = activity;
    }

    @Override
    public BindWechatRoot fetch(String... params) {
        BindWechatRoot root = null;
        try {
            // Uses the ApiClient singleton rather than the activity's own client.
            root = ApiClient.getInstance().getService().bindWechatConfirm(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResult(BindWechatRoot root) {
        if (root == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (root.result == null) {
            ToastUtil.showToast(R.string.network_error);
        } else {
            Result result = root.result;
            if (result.isOk()) {
                activity8.accountRecord.wechatUserNick = root.wechatUserNick;
                activity8.accountRecord.save();
                activity8.wechatNickView.setText(root.wechatUserNick);
                ToastUtil.showToast(result.msg);
            } else if ("1001".equals(result.status) && !TextUtils.isEmpty(result.msg)) {
                activity8.showRetryDialog(result.msg);
            } else {
                ToastUtil.showToast(result.msg);
            }
        }
    }
}
