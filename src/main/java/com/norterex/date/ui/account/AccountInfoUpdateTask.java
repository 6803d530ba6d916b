/*
 * Sends seven edited profile fields to the server under a progress dialog. On an OK result it
 * reloads the account info, toasts success and closes AccountInfoActivity. activity6 supplies the
 * API client and receives the callbacks, while activity2 is only passed to ProgressTask together
 * with the progress message.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.UserDetail;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class AccountInfoUpdateTask extends ProgressTask<String, UserDetail> {

    final AccountInfoActivity activity6;

    public AccountInfoUpdateTask(AccountInfoActivity activity6, Activity activity2) {
        super(activity2, "更新中,请稍后...");
        this.activity6 = activity6;
    }

    @Override
    public UserDetail fetch(String... params) {
        UserDetail result = null;
        try {
            // Parameter order must match updateUserBasic's argument order; fewer than seven throws
            // ArrayIndexOutOfBoundsException.
            result = activity6.apiClient.getService().updateUserBasic(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means the request threw IOException, and onResult reports it as a network
        // error.
        return result;
    }

    @Override
    public void onResult(UserDetail userDetail) {
        // Only an OK result closes the screen. A null response, a null result and a non-OK status
        // all leave the activity open and show a toast.
        if (userDetail == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (userDetail.result == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (userDetail.result.isOk()) {
            activity6.reloadInfo();

            ToastUtil.showToast("更新成功");
            activity6.finish();
        } else {
            ToastUtil.showToast("更新失败: " + userDetail.result.msg);
        }
    }
}
