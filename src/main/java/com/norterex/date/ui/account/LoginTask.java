/*
 * Verifies a phone number and SMS code with the server under a progress dialog. For an existing
 * user, an OK result stores the account, starts HuanxinLoginHelper.login2 and caches the phone and
 * avatar for the next login screen. For a new user, it passes the uid and phone to
 * LoginActivity.access$2800.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.huanxin.HuanxinLoginHelper;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class LoginTask extends ProgressTask<String, RegisterUser> {

    final LoginActivity activity12;

    public LoginTask(LoginActivity activity, Activity activity2) {
        super(activity2, "登录中...");
        this.activity12 = activity;
    }

    @Override
    public RegisterUser fetch(String... params) {
        RegisterUser registerUser = null;
        try {
            // params[0] and params[1] go to verifyLoginCheckCode in that order, and an IOException
            // yields null.
            registerUser = activity12.apiClient.getService().verifyLoginCheckCode(params[0], params[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return registerUser;
    }

    @Override
    public void onResult(RegisterUser registerUser) {
        if (registerUser == null) {
            ToastUtil.showToast("登录失败，请检查网络或稍后再试");
        } else {
            if (registerUser.result == null) {
                ToastUtil.showToast("登录失败，请检查网络或稍后再试");
            } else if (registerUser.result.isOk()) {
                if (registerUser.isLogin()) {
                    // The account returned by loginAccount supplies the easemob credentials, plus
                    // the phone and avatar used for the cached preferences below.
                    AccountRecord account = EventDbHelper.loginAccount(registerUser);
                    HuanxinLoginHelper huanxinLoginHelper = new HuanxinLoginHelper(activity12, account.easemobName, account.easemobPwd);
                    huanxinLoginHelper.login2();
                    // 保存登录用的信息，以便下次登录使用
                    PreferenceUtil.putString("share_key_login_account_phone", account.phone);
                    PreferenceUtil.putString("share_key_login_account_avatar" + account.phone, account.avatar);
                } else if (registerUser.isRegister()) {
                    LoginActivity.access$2800(activity12, registerUser.uid, registerUser.phone);
                }
            } else {
                ToastUtil.showToast(registerUser.result.msg);
            }
        }
    }
}
