package com.norterex.date.ui;

import android.support.v7.app.u_2;
import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener
{
	SoftInputFocusListener(ContactActivity activity,u_2 dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	final ContactActivity activity;
	final u_2 dialog;

	@Override
	public void onFocusChange(View v0,boolean gainFocus)
	{
		// Forces the keyboard open for the dialog as soon as the field gains focus.
		if(gainFocus)
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
