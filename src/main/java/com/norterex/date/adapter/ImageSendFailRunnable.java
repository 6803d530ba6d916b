/*
 * UI-thread step after a failed image send. It only hides the row's progress bar, showing no
 * resend icon or toast.
 */
package com.norterex.date.adapter;

import android.view.View;

class ImageSendFailRunnable implements Runnable
{
	final ImageSendCallBack callback;
	
	ImageSendFailRunnable(ImageSendCallBack callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.holder.progress.setVisibility(View.GONE);
	}
}
