/*
 * Login screen for SMS-code and WeChat sign-in. The phone field is formatted, pre-filled from
 * preferences and watched by a second listener. The send-code button saves the phone and starts an
 * SmsCodeTask, the login button checks phone and code and starts a LoginTask, and the WeChat
 * button sends an authorization request to the WeChat app. Any TextEvent posted on the Otto bus
 * while the screen is registered starts a WechatLoginTask with its text. onDestroy drops the
 * pending countdown tick and the bus registration.
 */
package com.norterex.date.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norterex.date.AppConfig;
import com.norterex.date.R;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.TextEvent;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.util.ActivityStack;
import com.norterex.date.util.PhoneNumberFormatter;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.util.UpdateHelper;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.ResizeLinearLayout;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    TextView sendCodeView;

    int countdown;
    Handler handler = new Handler();
    private Runnable countdownRunnable = new LoginCountdownRunnable(this);

    /**
     * Static, package-level way to open the registration screen with a uid and phone, since
     * openRegisterPhone itself is private.
     */
    static void access$2800(LoginActivity activity, String uid, String phone) {
        activity.openRegisterPhone(uid, phone);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityStack.getInstance().addActivity(this);
        // This registration and the unregister in onDestroy mark the window in which onWeChatResp
        // receives events.
        EventBusHolder.getBus().register(this);
        // Reads the launching intent, so the conflict dialog appears only when the screen was
        // started with account_conflict set to true.
        showConflictDialog(getIntent());
        // 解决输入框遮挡
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_login_root);
        ResizeLinearLayout rl = (ResizeLinearLayout) findViewById(R.id.rl_login_root);
        rl.setOnKeyboardChangeListener(new LoginScrollListener(this, scrollView));
        // find views
        CircularAvatarView avatarView = (CircularAvatarView) findViewById(R.id.cav_login_avatar);
        phoneEdit = (EditText) findViewById(R.id.et_input_content);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.tv_login_with_code).setOnClickListener(this);
        findViewById(R.id.tv_login_with_wechat).setOnClickListener(this);
        // phone input
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setMaxEms(13);
        phoneEdit.setHint("输入手机号");
        // Both watchers are attached before the saved phone is set below, so the restored number
        // passes through both of them like typed input.
        phoneEdit.addTextChangedListener(new PhoneNumberFormatter(phoneEdit));
        phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(this, avatarView));
        // Pre-fills the number that sendLoginCode last saved under the same key, or an empty
        // string when none was saved.
        phoneEdit.setText(PreferenceUtil.getString("share_key_login_account_phone", ""));
        UpdateHelper.showFirstLoginTip(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(countdownRunnable);
        EventBusHolder.getBus().unregister(this);
    }

    @Subscribe public void onWeChatResp(TextEvent event) {
        new WechatLoginTask(this, this).executeParallel(event.getText());
    }

    /**
     * Registers the configured app id with the WeChat SDK and gives up with a toast when the
     * WeChat client is not installed. Otherwise it sends an auth request with the snsapi_userinfo
     * scope and a fixed state string.
     */
    private void startWechatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWeChatAppId(), false);
        api.registerApp(AppConfig.getWeChatAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("手机中没有安装微信客户端"); return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendLoginCode(); break;
            case R.id.tv_login_with_code:
                loginWithCode();
                UpdateHelper.showPhoneLoginTip(this);
                break;
            case R.id.tv_login_with_wechat:
                startWechatLogin();
                UpdateHelper.showWechatLoginTip(this);
                break;
        }
    }

    private String getPhone() {
        // Strips every space, so "138 1234 5678" becomes "13812345678", which is 11 characters.
        return phoneEdit.getText().toString().trim().replaceAll(" ", ""); // 号码去空格
    }

    private void sendLoginCode() {
        String phone = getPhone();
        // Only length is checked: 11 or more characters pass, so "13812345678" is accepted and
        // "1381234567" is rejected.
        if (phone.length() < 11) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else {
            // Saved before the request so the next onCreate can pre-fill the field, even if
            // sending fails.
            PreferenceUtil.putString("share_key_login_account_phone", phone); // 保存输入的手机号码
            new SmsCodeTask(this, this).executeParallel(phone);
        }
    }

    private void loginWithCode() {
        String phone = getPhone();
        if (phone.length() < 11) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else {
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入验证码");
            } else {
                new LoginTask(this, this).executeParallel(phone, code);
            }
        }
    }

    private void openRegisterPhone(String uid, String phone) {
        Intent intent = new Intent(this, RegisterPhoneActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_phone", phone);
        startActivity(intent);
    }

    /**
     * Sets 30 seconds, detaches the click listener so the button cannot resend, and greys the
     * label. It removes any pending tick so only one chain runs, schedules the first tick after
     * 500 ms, then clears and focuses the code field.
     */
    final void startCountdown() {
        countdown = 30;
        sendCodeView.setOnClickListener(null);
        sendCodeView.setText(countdown + "s");
        sendCodeView.setTextColor(getResources().getColor(R.color.main_black_third));
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 500);
        codeEdit.setText("");
        codeEdit.requestFocus();
    }

    /**
     * Reverses startCountdown by restoring the click listener, the green label and colour, and by
     * dropping any pending tick. Calling it when no countdown is running changes nothing harmful.
     */
    final void stopCountdown() {
        sendCodeView.setOnClickListener(this);
        sendCodeView.setText("获取");
        sendCodeView.setTextColor(getResources().getColor(R.color.main_green));
        handler.removeCallbacks(countdownRunnable);
    }

    private void showConflictDialog(Intent intent) {
        if (intent != null && intent.getBooleanExtra("account_conflict", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("下线通知");
            builder.setMessage("帐号已在其他设备登录");
            builder.setPositiveButton(R.string.ok, new DismissClickListener(this));
            // setCancelable(false) keeps back presses and outside taps from dismissing the notice,
            // so it closes only through its OK button.
            builder.setCancelable(false);
            builder.show();
        }
    }
}
