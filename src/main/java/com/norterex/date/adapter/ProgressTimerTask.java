/*
 * Timer task that, each time it runs on the timer's thread, posts a ProgressUpdateRunnable to the
 * activity's UI thread. That runnable reads the message status and cancels the stored timer once
 * the send succeeds or fails.
 */
package com.norterex.date.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
	final ChatAdapter adapter;
	final MessageViewHolder holder;
	final EMMessage message;
	final Timer timer;
	
	ProgressTimerTask(ChatAdapter adapter, MessageViewHolder holder,
			EMMessage message, Timer timer)
	{
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}
	
	@Override
	public void run() {
		adapter.activity.runOnUiThread(new ProgressUpdateRunnable(this));
	}
}
