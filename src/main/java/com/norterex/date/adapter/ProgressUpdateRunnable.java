/*
 * Polled on the UI thread through ProgressTimerTask, it shows the message's send progress as a
 * percentage. Once the status is SUCCESS or FAIL, it hides the progress views and cancels the
 * timer, and a failure also shows the resend icon and a toast.
 */
package com.norterex.date.adapter;

import android.view.View;

import com.easemob.chat.EMMessage.Status;
import com.norterex.date.util.ToastUtil;

class ProgressUpdateRunnable implements Runnable
{
	final ProgressTimerTask task;
	
	ProgressUpdateRunnable(ProgressTimerTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run() {
		// The progress views are made visible on every poll, so a run that finds a final status
		// shows them and then hides them again.
		task.holder.progress.setVisibility(View.VISIBLE);
		task.holder.time.setVisibility(View.VISIBLE);
		task.holder.time.setText(task.message.progress + "%");
		if(task.message.status == Status.SUCCESS)
		{
			task.holder.progress.setVisibility(View.GONE);
			task.holder.time.setVisibility(View.GONE);
			// Cancelling stops further timer runs, but a runnable already posted to the UI thread
			// can still execute once more.
			task.timer.cancel();
		}
		else if(task.message.status == Status.FAIL)
		{
			task.holder.progress.setVisibility(View.GONE);
			task.holder.time.setVisibility(View.GONE);
			task.holder.resendIcon.setVisibility(View.VISIBLE);
			task.timer.cancel();
			ToastUtil.showToast("发送消息失败，请检查网络或重试");
		}
	}
}
