/*
 * Runs the second step of password recovery: a new-password field with a show-password check box
 * and a reset button. Both listeners receive the same EditText, and goToLogin opens LoginActivity
 * and closes this screen.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norterex.date.R;
import com.norterex.date.ui.account.LoginActivity;

public class FindPwdConfirmActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd_confirm);
		setTitleRes(R.string.login_forgot_password);
		
		EditText passwordEdit = (EditText)findViewById(R.id.edittext_new_password);
		CheckBox showPassword = (CheckBox)findViewById(R.id.checkbox_show_password);
		showPassword.setOnCheckedChangeListener(new ConfirmPasswordVisibilityListener(this, passwordEdit));
		Button resetButton = (Button)findViewById(R.id.button_reset_password);
		resetButton.setOnClickListener(new ResetPasswordClickListener(this, passwordEdit));
	}
	
	/**
	 * Finishing here removes the reset screen from the back stack once the user is sent to log in.
	 */
	final void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
