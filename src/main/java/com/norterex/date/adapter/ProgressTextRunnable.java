/*
 * UI-thread step of SendCallBack.onProgress that writes the reported progress into the row's time
 * text, for example 40 as "40%".
 */
package com.norterex.date.adapter;

class ProgressTextRunnable implements Runnable
{
	final SendCallBack callback;
	final int progress;
	
	ProgressTextRunnable(SendCallBack callback, int progress)
	{
		this.callback = callback;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		callback.holder.time.setText(progress + "%");
	}
	
}
