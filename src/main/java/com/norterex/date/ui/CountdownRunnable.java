package com.norterex.date.ui;

import com.norterex.date.R;

/**
 * Ticks once per second on the send-code view of FindPwdActivity; at 0 it stops and the view can
 * send again while the typed number is complete.
 */
class CountdownRunnable implements Runnable {

	final FindPwdActivity activity;

	CountdownRunnable(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.sendCodeView.setText(activity.countdown + "");
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.countdown = 0;
			activity.sendCodeView.setText(R.string.find_pwd_resend_code);
			String phone = activity.phoneEdit.getText().toString().trim().replaceAll(" ", "");
			activity.sendCodeView.setEnabled(phone.length() == 11);
		}
	}
}
