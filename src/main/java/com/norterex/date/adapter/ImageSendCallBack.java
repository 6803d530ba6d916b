/*
 * Chat SDK callback for an image send that moves each result onto the activity's UI thread.
 * Success hides the holder's progress bar and redraws the adapter, and failure only hides the bar.
 * Progress reports are ignored.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;

class ImageSendCallBack implements EMCallBack
{
	final ChatAdapter adapter;
	final ImageViewHolder holder;
	
	ImageSendCallBack(ChatAdapter adapter, ImageViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new ImageSendSuccessRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {

	}

	@Override
	public void onError(int arg0, String arg1) {
		adapter.activity.runOnUiThread(new ImageSendFailRunnable(this));
	}
	
}
