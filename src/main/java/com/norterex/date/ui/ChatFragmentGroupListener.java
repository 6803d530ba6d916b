/*
 * Reacts to group removal and group destruction for the chat fragment by posting a runnable to the
 * UI thread, and that runnable may close the chat. Nothing is posted when the fragment has no
 * activity.
 */
package com.norterex.date.ui;

import com.norterex.date.huanxin.EaseGroupListener;

class ChatFragmentGroupListener extends EaseGroupListener
{
	ChatFragmentGroupListener(ChatFragment fragent)
	{
		fragment=fragent;
	}
	
	final ChatFragment fragment;

	@Override
	public void onUserRemoved(final String groupId,final String groupName)
	{
		if(fragment.getActivity()!=null)
			fragment.getActivity().runOnUiThread(
				new UserRemovedFinishRunnable(this,groupId));
	}

	@Override
	public void onGroupDestroy(final String groupId, String groupName)
	{
		if (fragment.getActivity()!= null)
			fragment.getActivity().runOnUiThread(
				new GroupDestroyedFinishRunnable(this,groupId));
	}
}
