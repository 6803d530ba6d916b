/*
 * Collects a phone number and verification code for registration, and chooses its title by whether
 * the launching intent flags a WeChat sign-up. onCreate wires the phone watcher, the send-code
 * button and the next button to helper listener classes. startCountdown locks the send button
 * while the shared handler runs countdownRunnable.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.norterex.date.R;

public class RegisterActivity extends BaseActivity {

	EditText phoneEdit;
	EditText codeEdit;
	boolean fromWeChat = false;

	TextView sendCodeButton;
	int countdownSeconds;
	/**
	 * It is created along with the activity, so it posts to the main thread's looper, where
	 * changing sendCodeButton is allowed.
	 */
	Handler handler = new Handler();

	private Runnable countdownRunnable = new CountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968627);

		if (getIntent() != null) {
			fromWeChat = getIntent().getBooleanExtra("WeChatBundle", false);
		}
		if (fromWeChat) {
			setTitleResWithoutMenu(2131165243);
		} else {
			setTitleResWithoutMenu(2131165292);
		}

		sendCodeButton = (TextView) findViewById(R.id.txt_send_regist_code);
		phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
		codeEdit = (EditText) findViewById(R.id.edt_register_code);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

		findViewById(R.id.btn_next).setOnClickListener(new NextClickListener(this));
	}

	final void startCountdown() {
		countdownSeconds = 30;
		sendCodeButton.setText(countdownSeconds + "秒");
		sendCodeButton.setEnabled(false);
		// Removing any pending tick first stops a second call from running two countdowns side by
		// side.
		handler.removeCallbacks(countdownRunnable);
		handler.postDelayed(countdownRunnable, 500);
	}

	private void openRegisterSet(String phone, String code) {
		Intent intent = new Intent(this, RegisterSetActivity.class);
		intent.putExtra("extra_uid", phone);
		intent.putExtra("extra_phone", code);
		startActivity(intent);
		finish();
	}
}
