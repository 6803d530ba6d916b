/*
 * Requests an SMS verification code for binding a phone. On success it starts the bind screen's
 * countdown and toasts the server message. A 1001 status that carries a message opens the retry
 * dialog, whose confirm button asks for a voice code instead.
 */
package com.norterex.date.ui.account;

import android.app.Activity;
import android.text.TextUtils;

import com.norterex.date.model.Result;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class RequestCodeTask extends ProgressTask<String, Result> {

    final WechatBindPhoneActivity activity3;

    public RequestCodeTask(WechatBindPhoneActivity activity3, Activity activity) {
        super(activity, "验证码获取中...");
        this.activity3 = activity3;
    }

    @Override
    public Result fetch(String... args) {
        Result result = null;
        try {
            // The second argument is "0" here and "1" in RequestVoiceCodeTask, the only difference
            // between the two requests. An IOException leaves the result null.
            result = activity3.apiClient.getApi().sendBindPhoneCheckCode(args[0], "0").result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override public void onResult(Result result) {
        if (result != null) {
            if (result.isOk()) {
                activity3.startCountdown();
                ToastUtil.showToast(result.msg);
            } else if ("1001".equals(result.status) && !TextUtils.isEmpty(result.msg)) {
                activity3.showRetryDialog(result.msg);
            } else {
                ToastUtil.showToast(result.msg);
            }
        } else {
            ToastUtil.showToast("验证码获取失败，请重试");
        }
    }
}
