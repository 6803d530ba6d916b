/*
 * Registers a new account by sending three string fields and an avatar file to the server under a
 * progress dialog. An OK result logs the new account in locally, starts HuanxinLoginHelper.login2
 * with its easemob credentials and caches the phone and avatar for the login screen.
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

import java.io.File;
import java.io.IOException;

class RegisterTask extends ProgressTask<String, RegisterUser> {

    final RegisterPhoneActivity activity14;
    /**
     * Given at construction because the execute params are all strings; it is sent as the fourth
     * register argument.
     */
    private File avatarFile;

    public RegisterTask(RegisterPhoneActivity activity14, Activity activity, String message, File avatarFile) {
        super(activity, message);
        this.activity14 = activity14;
        this.avatarFile = avatarFile;
    }

    @Override
    public RegisterUser fetch(String... params) {
        RegisterUser registerUser = null;
        try {
            // Needs at least three params in register's argument order. Fewer throws
            // ArrayIndexOutOfBoundsException, and an IOException yields null.
            registerUser = activity14.apiClient.getService().register(params[0], params[1], params[2], avatarFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return registerUser;
    }

    @Override
    public void onResult(RegisterUser registerUser) {
        // A null response and a null result share one failure toast.
        if (registerUser == null || registerUser.result == null) {
            ToastUtil.showToast("注册失败");
        } else {
            if (registerUser.result.isOk()) {
                // 登录成功
                AccountRecord account = EventDbHelper.loginAccount(registerUser);
                HuanxinLoginHelper huanxinloginHelper = new HuanxinLoginHelper(activity14, account.easemobName, account.easemobPwd);
                huanxinloginHelper.login2();

                // 保存登录用的信息，以便下次登录使用
                PreferenceUtil.putString("share_key_login_account_phone", account.phone);
                PreferenceUtil.putString("share_key_login_account_avatar" + account.phone, account.avatar);
            } else {
                ToastUtil.showToast(registerUser.result.msg);
            }
        }
    }

}
