/*
 * Logs in with a WeChat credential string under a progress dialog. For an existing user it stores
 * the account and starts HuanxinLoginHelper.login2. For a new user it stores the returned account
 * and opens RegisterWechatBindPhoneActivity.
 */
package com.norterex.date.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.huanxin.HuanxinLoginHelper;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class WechatLoginTask extends ProgressTask<String, RegisterUser> {

    final LoginActivity activity13;

    public WechatLoginTask(LoginActivity activity13, Activity activity) {
        super(activity);
        this.activity13 = activity13;
    }

    @Override
    public RegisterUser fetch(String... params) {
        RegisterUser result = null;
        try {
            // Only params[0] is sent. A call with no params throws ArrayIndexOutOfBoundsException,
            // and an IOException yields null.
            result = ApiClient.getInstance().getService().wechatLogin(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(RegisterUser registerUser) {
        if (registerUser == null) {
            ToastUtil.showToast(R.string.network_error);
        } else {
            if (registerUser.result == null) {
                ToastUtil.showToast(R.string.network_error);
            } else if (registerUser.result.isOk()) {
                if (registerUser.isLogin()) {
                    // Unlike LoginTask, this branch caches no phone or avatar in preferences.
                    AccountRecord account = EventDbHelper.loginAccount(registerUser);
                    new HuanxinLoginHelper(activity13, account.easemobName, account.easemobPwd).login2();
                } else if (registerUser.isRegister()) {
                    // The register branch also records the account through loginAccount before
                    // opening the bind-phone screen, but it does not start login2.
                    EventDbHelper.loginAccount(registerUser);

                    Intent intent = new Intent(activity13, RegisterWechatBindPhoneActivity.class);
                    activity13.startActivity(intent);
                }
            } else {
                ToastUtil.showToast(registerUser.result.msg);
            }
        }
    }
}
