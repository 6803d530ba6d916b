/*
 * Runs on the looper of the thread that created it. what 0 swaps in the conversation's current
 * messages and notifies, 1 selects the last row and 2 selects row arg1. Queue order guarantees
 * that a reload posted before a scroll finishes first.
 */
package com.norterex.date.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the conversation messages and scrolls the chat list
 */
class MessageHandler extends Handler {
	final ChatAdapter adapter;
	MessageHandler(ChatAdapter ca) {
		this.adapter=ca;
	}



	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:

			loadMessages();

			break;

		case 2:
			int position = msg.arg1;
			adapter.activity.getListView().setSelection(position);
			break;

		case 1:
			// Needs messages already loaded, which refreshAndScrollToBottom ensures by queuing the
			// reload first; the size check avoids selecting row -1 on an empty chat.
			if (adapter.messages.size() > 0) {
				adapter.activity.getListView().setSelection(adapter.messages.size() - 1);
			}
			break;
		default:
			break;
		}

	}

	private void loadMessages() {
		adapter.messages = adapter.conversation.getAllMessages();
	 	for (int i = 0; i < adapter.messages.size(); i++) {
			adapter.conversation.getMessage(i);
		}
		adapter.notifyDataSetChanged();

	}
}
