/*
 * Confirms a resend for one row: on click it builds a v from the chat activity and hands it the
 * prompt, a resend label tied to ChatAdapterResendDialogListener, and a cancel label with no
 * listener.
 */
package com.norterex.date.adapter;

import android.support.v7.app.v;
import android.view.View;

class ChatAdapterResendClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	final int position;

	ChatAdapterResendClickListener(ChatAdapter ctx, int pos) {
		this.adapter = ctx;
		position = pos;

	}

	@Override
	public void onClick(View view) {

		v builder = new v(adapter.activity);

		builder.b("重新发送该消息？");

		builder.a("重发", new ChatAdapterResendDialogListener(this));
		builder.b("取消", null);
		builder.c();

	}

}
