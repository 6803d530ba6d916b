/*
 * Reports a send result on the UI thread. A message whose status is FAIL gets a toast chosen by
 * error code, with a check-network-or-retry text for any other code, and the list is refreshed
 * either way.
 */
package com.norterex.date.adapter;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.norterex.date.util.ToastUtil;

class SendFailureRunnable implements Runnable {

	final ChatAdapter adapter;
	final EMMessage message;

	SendFailureRunnable(ChatAdapter a, EMMessage msg) {
		adapter=a;
		message=msg;
	}
	
	@Override
	public void run() {
		if (message.status == Status.FAIL) {
			// -2001: illegal content, -2000: no longer a member of the group
			if (message.getError() == -2001) {
				ToastUtil
						.showToast("发送消息失败，你发送了不合法的消息内容");
			} else if (message.getError() == -2000) {
				ToastUtil
						.showToast("发送消息失败，你已经不在此群了");
			} else {
				ToastUtil
						.showToast("发送消息失败，请检查网络或重试");
			}
		}
		// Runs on success too, so the row leaves its progress state.
		adapter.notifyDataSetChanged();

	}
}
