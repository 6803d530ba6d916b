/*
 * Runs the first step of password recovery: a phone and code form, a send-code link that counts
 * down, and a next button. startCountdown starts a 30-step countdown that a Handler drives through
 * CountdownRunnable. goToConfirm passes the returned user id to FindPwdConfirmActivity.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.norterex.date.R;

public class FindPwdActivity extends BaseActivity {
	EditText phoneEdit;
	EditText codeEdit;
	TextView sendCodeView;
	/**
	 * Seconds remaining on the send-code link; startCountdown sets it to 30, and the link stays
	 * disabled while it runs.
	 */
	int countdown;
	Handler handler = new Handler();
	private Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		setTitleRes(R.string.login_forgot_password);
		
		sendCodeView = (TextView) findViewById(R.id.textview_send_code);
		phoneEdit = (EditText) findViewById(R.id.edittext_phone);
		codeEdit = (EditText) findViewById(R.id.edittext_code);
		
		findViewById(R.id.button_next).setOnClickListener(new NextClickListener(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		sendCodeView.setOnClickListener(new SendCodeClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops countdown ticks from reaching the views after the
		// activity is destroyed.
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}
	
	final void startCountdown() {
		countdown = 30;
		sendCodeView.setText(countdown+"");
		sendCodeView.setEnabled(false);
		// Dropping any pending tick first means a second tap restarts the countdown rather than
		// running two ticks in parallel; the first tick comes 500 ms later.
		handler.removeCallbacks(countdownRunnable);
		handler.postDelayed(countdownRunnable, 500);
	}
	
	/**
	 * The current screen is finished so that Back from the confirm screen does not return to the
	 * code form.
	 */
	final void goToConfirm(String uId) {
		Intent intent = new Intent(this, FindPwdConfirmActivity.class);
		intent.putExtra("uId",uId);
		startActivity(intent);
		finish();
	}
}
