package com.norterex.date.ui.account;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norterex.date.AppConfig;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.TextEvent;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.widget.ClearEditText;

/**
 * Account and privacy screen: shows the bound phone, edits the email kept on this device, binds or
 * unbinds WeChat, and switches whether others can find this account.
 */
public class AccountPrivacyActivity extends BaseActivity implements View.OnClickListener {

    AccountRecord accountRecord;
    TextView emailView;
    TextView wechatNickView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_privacy);
        setTitleRes(R.string.account_privacy);
        // Registered for bus events so the WeChat reply reaches onWeChatResp; it is unregistered
        // in onDestroy.
        EventBusHolder.getBus().register(this);
        accountRecord = MyApplication.getInstance().getAccount();
        // find views
        TextView phoneView = (TextView) findViewById(R.id.account_privacy_phone);
        emailView = (TextView) findViewById(R.id.account_privacy_email);
        wechatNickView = (TextView) findViewById(R.id.account_privacy_wechat);
        CheckBox friendSwitch = (CheckBox) findViewById(R.id.friend_switch);
        findViewById(R.id.account_privacy_email_item).setOnClickListener(this);
        findViewById(R.id.account_privacy_wechat_item).setOnClickListener(this);
        // setup views
        phoneView.setText(accountRecord.phone);
        emailView.setText(accountRecord.email);
        if (TextUtils.isEmpty(accountRecord.wechatUserNick)) {
            wechatNickView.setText("未绑定");
        } else {
            wechatNickView.setText(accountRecord.wechatUserNick);
        }
        // Checked before the listener is set, so showing the stored value sends no request.
        friendSwitch.setChecked(accountRecord.friendSwitch == 1);
        friendSwitch.setOnCheckedChangeListener(new PrivacyCheckedListener(this));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    /**
     * Receives the code of the WeChat reply from the bus and binds it to this account.
     */
    @Subscribe public void onWeChatResp(TextEvent event) {
        new WechatBindTask(this, this).executeParallel(event.getText());
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_privacy_email_item:
                showEmailDialog(); break;
            case R.id.account_privacy_wechat_item:
                if (TextUtils.isEmpty(accountRecord.wechatUserNick)) {
                    startWechatBind();
                } else {
                    showUnbindDialog();
                }
                break;
        }
    }

    private void showEmailDialog() {
        ClearEditText input = new ClearEditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setSingleLine(true);
        input.setHint("输入邮箱");
        input.setText(accountRecord.email);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("邮箱");
        builder.setView(input);
        builder.setPositiveButton(R.string.ok, new PrivacyEmailDialogListener(this, input));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        input.setOnFocusChangeListener(new PrivacyFocusListener(this, dialog));
        dialog.show();
        input.requestFocus();
    }

    private void startWechatBind() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWeChatAppId(), false);
        api.registerApp(AppConfig.getWeChatAppId());
        // Without the WeChat client the auth request cannot be handled, so it stops with a toast.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("手机中没有安装微信客户端"); return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_bind";
        api.sendReq(req);
    }

    private void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定解除与微信帐号“" + accountRecord.wechatUserNick + "”的绑定吗？");
        builder.setPositiveButton(R.string.ok, new WechatUnbindClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Shown when the WeChat account is already bound to another account (status 1001); confirming
     * moves the binding to this account.
     */
    final void showRetryDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new WechatInfoClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
