/*
 * When run, makes the chat fragment's message adapter refresh immediately, not on a schedule.
 */
package com.norterex.date.ui;

class ChatFragmentStopRunnable implements Runnable
{
	ChatFragmentStopRunnable(ChatFragment fragent)
	{
		fragment=fragent;
	}
	
	final ChatFragment fragment;

	@Override
	public void run()
	{
		fragment.messageAdapter.refreshNow();
	}
}
