/*
 * When the dialog's field gains focus, sets the dialog window to keep the soft keyboard visible.
 * Losing focus changes nothing.
 */
package com.norterex.date.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener
{
	SoftInputFocusListener(ContactActivity activity,AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	final ContactActivity activity;
	final AlertDialog dialog;

	@Override
	public void onFocusChange(View v0,boolean gainFocus)
	{
		if(gainFocus)
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
