/*
 * UI-thread success step for a text send: hides the row's progress bar and percentage text, and
 * leaves the resend icon as it was.
 */
package com.norterex.date.adapter;

import android.view.View;

class SendSuccessRunnable implements Runnable
{
	final SendCallBack callback;
	
	SendSuccessRunnable(SendCallBack callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.holder.progress.setVisibility(View.GONE);
		callback.holder.time.setVisibility(View.GONE);
	}
	
}
