package com.norterex.date.ui;

/**
 * Finishes the chat only if the removal concerns the group currently open.
 */
class UserRemovedFinishRunnable implements Runnable
{
	UserRemovedFinishRunnable(ChatFragmentGroupListener listener,String groupId)
	{
		this.listener=listener;
		this.groupId=groupId;
	}
	
	final ChatFragmentGroupListener listener;
	final String groupId;

	@Override
	public void run()
	{
		// getActivity() is rechecked here; the fragment may have detached between posting and
		// running.
		if(listener.fragment.chatTarget.equals(groupId)&&listener.fragment.getActivity()!=null)
			listener.fragment.getActivity().finish();
	}
}
