/*
 * Chat SDK callback for a text send that forwards each event to the activity's UI thread. Progress
 * updates the row's percentage text and success hides the progress views. Failure hides them too,
 * and shows the resend icon and a toast.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;

class SendCallBack implements EMCallBack
{
	final ChatAdapter adapter;
	final MessageViewHolder holder;
	
	SendCallBack(ChatAdapter adapter, MessageViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new SendSuccessRunnable(this));
	}

	@Override
	public void onError(int arg0, String arg1) {
		adapter.activity.runOnUiThread(new SendFailRunnable(this));
	}

	@Override
	public void onProgress(final int arg0, String arg1) {
		adapter.activity.runOnUiThread(new ProgressTextRunnable(this, arg0));
	}
	
}
