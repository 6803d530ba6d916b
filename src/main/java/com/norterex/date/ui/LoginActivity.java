/*
 * Presents the phone and password login form and warns the user when the account was signed in
 * elsewhere. onCreate first checks the launching intent for the conflict flag, then wires the
 * login, forgot-password, password-watcher and show-password listeners. login validates the input
 * before starting a LoginTask.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norterex.date.R;
import com.norterex.date.util.ToastUtils;

public class LoginActivity extends BaseActivity {
	
	private EditText	phoneEdit;
	EditText	passwordEdit;
	CheckBox	showPasswordCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setupTitle(R.string.login_title);
		
		// The check runs before the views are found; the dialog it may show does not depend on
		// them.
		checkAccountConflict(getIntent());
		
		phoneEdit = (EditText)findViewById(R.id.edittext_account);
		passwordEdit = (EditText)findViewById(R.id.edittext_password);
		Button loginButton = (Button)findViewById(R.id.button_login);
		showPasswordCheck = (CheckBox)findViewById(R.id.checkbox_show_password);
		
		loginButton.setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.textview_forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
		passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
		showPasswordCheck.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
	}
	
	final void login() {
		String phone = phoneEdit.getText().toString().trim();
		// The phone is trimmed and must be at least 11 characters long. For example, "1380013800"
		// (10 characters) is rejected, while longer input passes. The password is not trimmed; it
		// is only checked for being empty.
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			ToastUtils.show(this, "手机号错误");
			return;
		}
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.show(this, "请输入密码");
			return;
		}
		new LoginTask(this, this).start(phone, password);
	}
	
	/**
	 * 检测账号异常
	 * @param intent
	 */
	private void checkAccountConflict(Intent intent) {
		if (intent != null) {
			// A missing "account_conflict" extra defaults to false, so ordinary launches show no
			// dialog.
			boolean isConflict = intent.getBooleanExtra("account_conflict", false);
			if (isConflict) {
				// 显示帐号在其他设备登陆dialog
				showConflictDialog();
			}
		}
	}
	
	/**
	 * Called only when the launching intent carried the conflict flag; its button is handled by a
	 * ConflictDialogListener bound to this activity.
	 */
	private void showConflictDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.a("下线通知");
		builder.b("同一帐号已在其他设备登录");
		builder.a(R.string.login_login, new ConflictDialogListener(this));
		builder.a(false);
		builder.c();
	}
}
