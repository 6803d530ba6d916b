/*
 * Binds a phone to the signed-in account through the bind-phone API. On success it saves the
 * returned phone into the stored account record and then calls the activity's onBound hook.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.MyApplication;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.model.Result;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class BindPhoneTask extends ProgressTask<String, RegisterUser> {

    final WechatBindPhoneActivity activity2;

    public BindPhoneTask(WechatBindPhoneActivity activity2, Activity activity) {
        super(activity, "操作中...");
        this.activity2 = activity2;
    }

    @Override public RegisterUser fetch(String... args) {
        RegisterUser result = null;
        try {
            // args[0] is the phone and args[1] the verification code, in the order submitBind
            // passes them. An IOException leaves the result null.
            result = activity2.apiClient.getApi().bindPhone(args[0], args[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override public void onResult(RegisterUser result) {
        if (result != null && result.result != null) {
            Result r = result.result;
            if (r.isOk()) {
                AccountRecord record = MyApplication.getInstance().getAccount();
                record.phone = result.phone;
                record.save();
                activity2.onBound();
            }
            // The server message is toasted whether the bind was accepted or refused. A null
            // response, or a null result inside it, gets the generic network text instead.
            ToastUtil.showToast(r.msg);
        } else {
            ToastUtil.showToast("操作失败，请检查网络或稍后再试");
        }
    }
}
