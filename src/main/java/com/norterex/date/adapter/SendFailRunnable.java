/*
 * UI-thread failure step for a text send. It hides the progress bar and percentage text, shows the
 * resend icon and displays a toast.
 */
package com.norterex.date.adapter;

import android.view.View;

import com.norterex.date.util.ToastUtil;

class SendFailRunnable implements Runnable
{
	final SendCallBack callback;
	
	SendFailRunnable(SendCallBack callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.holder.progress.setVisibility(View.GONE);
		callback.holder.time.setVisibility(View.GONE);
		callback.holder.resendIcon.setVisibility(View.VISIBLE);
		ToastUtil.showToast("发送消息失败，请检查网络或重试");
	}
}
