/*
 * Registration-flow version of the WeChat bind-phone screen. It sets a back-arrow header and, once
 * binding succeeds, starts a Huanxin login with the credentials on the stored account record.
 */
package com.norterex.date.ui.account;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.huanxin.HuanxinLoginHelper;

/**
 * 注册阶段微信登录时绑定手机号
 *
 */
public class RegisterWechatBindPhoneActivity extends WechatBindPhoneActivity {

    @Override protected void initHeader() {
        setTitleAndNavigation("", R.drawable.ic_register_back);
    }

    @Override protected void onBound() {
        loginHuanxin();
    }

    // 绑定成功后用账号的环信用户名和密码登录
    private void loginHuanxin() {
        AccountRecord record = MyApplication.getInstance().getAccount();
        // Runs after BindPhoneTask has saved the new phone into this same account record.
        new HuanxinLoginHelper(RegisterWechatBindPhoneActivity.this, record.easemobName, record.easemobPwd).login2();
    }
}
