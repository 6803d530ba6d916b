/*
 * Send callback used by resend: success and error both call notifyMessageStatus, which refreshes
 * the list on the UI thread and toasts failures. Progress is ignored.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ChatAdapterSendMessageCallback implements EMCallBack {
	final ChatAdapter adapter;
	final EMMessage message;

	ChatAdapterSendMessageCallback(ChatAdapter ctx, EMMessage msg) {
		adapter=ctx;
		message=msg;
	}
	
	
	@Override
	public void onSuccess() {
		adapter.notifyMessageStatus(message);

	}

	@Override
	public void onError(int code, String error) {
		adapter.notifyMessageStatus(message);

	}

	@Override
	public void onProgress(int progress, String status) {


	}

}
