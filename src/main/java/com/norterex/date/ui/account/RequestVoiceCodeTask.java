/*
 * Requests a voice verification code for the bind screen, reached from the retry dialog. Unlike
 * RequestCodeTask it has no 1001 branch and toasts the server message for any result.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.model.Result;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class RequestVoiceCodeTask extends ProgressTask<String, Result> {

    final WechatBindPhoneActivity activity4;

    public RequestVoiceCodeTask(WechatBindPhoneActivity activity4, Activity activity) {
        super(activity, "验证码获取中...");
        this.activity4 = activity4;
    }

    @Override
    public Result fetch(String... args) {
        Result result = null;
        try {
            // An IOException leaves the result null, which onResult reports with the retry toast.
            result = activity4.apiClient.getApi().sendBindPhoneCheckCode(args[0], "1").result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override public void onResult(Result result) {
        if (result != null) {
            if (result.isOk()) {
                // Success restarts the same 30-second countdown used for an SMS code.
                activity4.startCountdown();
            }
            ToastUtil.showToast(result.msg);
        } else {
            ToastUtil.showToast("验证码获取失败，请重试");
        }
    }
}
