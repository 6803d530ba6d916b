/*
 * Requests a login SMS code for a phone number under a progress dialog and starts LoginActivity's
 * countdown when the server accepts.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.Result;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class SmsCodeTask extends ProgressTask<String, Result> {

    final LoginActivity activity11;

    public SmsCodeTask(LoginActivity activity11, Activity activity) {
        super(activity, "验证码获取中...");
        this.activity11 = activity11;
    }

    @Override
    public Result fetch(String... params) {
        Result result = null;
        try {
            result = activity11.apiClient.getService().sendLoginCheckCode(params[0]).result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            ToastUtil.showToast("验证码获取失败，请重试");
        } else {
            if (result.isOk()) {
                activity11.startCountdown();
            }
            // The server message is shown on success and on failure alike, so its text is the only
            // feedback for a rejected request.
            ToastUtil.showToast(result.msg);
        }
    }
}
