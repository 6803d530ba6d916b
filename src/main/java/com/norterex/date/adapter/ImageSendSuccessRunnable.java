/*
 * UI-thread step after a successful image send: hides the row's progress bar, then has the adapter
 * redraw all rows.
 */
package com.norterex.date.adapter;

import android.view.View;

class ImageSendSuccessRunnable implements Runnable
{
	final ImageSendCallBack callback;
	
	ImageSendSuccessRunnable(ImageSendCallBack callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run() {
		//更新其进度条
		callback.holder.progress.setVisibility(View.GONE);
		callback.adapter.notifyDataSetChanged();
	}
}
