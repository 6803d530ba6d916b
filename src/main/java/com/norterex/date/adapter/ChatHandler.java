/*
 * Handles main-thread messages for a chat list host. What 0 reloads every message from the
 * conversation and tells the host to redraw. What 1 scrolls to the last message, and what 2
 * scrolls to the position given in arg1. Any other code is ignored.
 */
package com.norterex.date.adapter;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler
{
	final ChatListHost host;
	
	ChatHandler(ChatListHost host)
	{
		super();
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            refreshMessages();
            break;
        case 1:
            // The guard keeps setSelection from being called with -1 when the list is empty.
            if (host.messages.size() > 0) {
            	host.fragment.getMessageList().setSelection(host.messages.size() - 1);
            }
            break;
        case 2:
            int position = msg.arg1;
            host.fragment.getMessageList().setSelection(position);
            break;
        default:
            break;
        }
    }
	
	private void refreshMessages() {
    	host.messages = host.conversation.getAllMessages();
    	for (int i = 0; i < host.messages.size(); i++) {
    		host.conversation.getMessage(i);
    	}
        host.notifyDataSetChanged();
    }
}
