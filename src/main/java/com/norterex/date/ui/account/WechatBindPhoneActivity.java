/*
 * Screen that binds a phone number to a WeChat-signed-in account. The user enters a phone,
 * requests a code (through RequestCodeTask, or RequestVoiceCodeTask from the retry dialog) and
 * submits it through BindPhoneTask, which calls onBound on success. Tasks and helper classes reach
 * back into sendCodeView, countdown, handler and apiClient. Subclasses adjust the screen through
 * initHeader and onBound.
 */
package com.norterex.date.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.util.PhoneNumberFormatter;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.ResizeLinearLayout;

/**
 * 微信登录时绑定手机号
 *
 */
public class WechatBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    TextView sendCodeView;

    /**
     * Seconds left before a new code can be requested. CountdownRunnable decrements it each second
     * and calls stopCountdown once it drops below zero.
     */
    int countdown;
    Handler handler = new Handler();
    private Runnable countdownRunnable = new CountdownRunnable(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind_phone);
        // Runs right after the layout is set and before the views are wired; the base version does
        // nothing.
        initHeader();
        // 解决输入框遮挡
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_login_root);
        ResizeLinearLayout rl = (ResizeLinearLayout) findViewById(R.id.rl_login_root);
        rl.setOnKeyboardChangeListener(new KeyboardScrollListener(this, scrollView));
        // find views
        CircularAvatarView avatarView = (CircularAvatarView) findViewById(R.id.cav_login_avatar);
        phoneEdit = (EditText) findViewById(R.id.et_input_content);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.tv_login_with_code).setOnClickListener(this);
        // phone input
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setMaxEms(13);
        phoneEdit.setHint("输入手机号码");
        phoneEdit.addTextChangedListener(new PhoneNumberFormatter(phoneEdit));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this, avatarView));
        // Set after both watchers are attached, so the saved number is formatted and drives the
        // avatar and send-code visibility. The key is shared with the login screen.
        phoneEdit.setText(PreferenceUtil.getString("share_key_login_account_phone", ""));
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so CountdownRunnable stops updating views after destroy.
        handler.removeCallbacks(countdownRunnable);
    }

    protected void initHeader() {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                requestCode(); break;
            case R.id.tv_login_with_code:
                submitBind();
                break;
        }
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim().replaceAll(" ", ""); // 号码去空格
    }

    private void requestCode() {
        String phone = getPhone();
        if (phone.length() < 11) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else {
            new RequestCodeTask(this, this).executeParallel(phone);
        }
    }

    /**
     * Same length check as requestCode but starts a RequestVoiceCodeTask. It is package-visible so
     * ResendCodeClickListener can call it.
     */
    final void sendVoiceCode() {
        String phone = getPhone();
        if (phone.length() < 11) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else {
            new RequestVoiceCodeTask(this, this).executeParallel(phone);
        }
    }

    private void submitBind() {
        String phone = getPhone();
        if (phone.length() < 11) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else {
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入验证码");
            } else {
                // Phone and code are passed in the order BindPhoneTask reads them, as args[0] and
                // args[1].
                new BindPhoneTask(this, this).executeParallel(phone, code);
            }
        }
    }

    /**
     * With CountdownRunnable, the first tick after 500 ms shows 30s, then one tick per second
     * counts down to 0s. That tick drops the count to -1 and calls stopCountdown, about 30.5 s in
     * all. Removing pending ticks first keeps a repeated call from running two chains.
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
     * Reattaches the click listener that startCountdown removed and restores the green label.
     * Removing callbacks also cancels the tick CountdownRunnable posted just before calling this.
     */
    final void stopCountdown() {
        sendCodeView.setOnClickListener(this);
        sendCodeView.setText("获取");
        sendCodeView.setTextColor(getResources().getColor(R.color.main_green));
        handler.removeCallbacks(countdownRunnable);
    }

    final void showRetryDialog(String message) {
        // A finishing activity gets no dialog, since its window may already be going away.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new ResendCodeClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Hook that BindPhoneTask runs after the new phone is saved; the base screen does nothing
     * here.
     */
    protected void onBound() {
    }
}
