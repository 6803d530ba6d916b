/*
 * When run, asks the chat fragment's message adapter to schedule a refresh instead of refreshing
 * at once.
 */
package com.norterex.date.ui;

class ChatFragmentStartRunnable implements Runnable
{
	ChatFragmentStartRunnable(ChatFragment fragent)
	{
		fragment=fragent;
	}
	
	final ChatFragment fragment;

	@Override
	public void run()
	{
		fragment.messageAdapter.scheduleRefresh();
	}
}
