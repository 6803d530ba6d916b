/*
 * Runs on the UI thread after a group is destroyed. If that group is the current chat and the
 * fragment still has an activity, it shows a toast and finishes the activity.
 */
package com.norterex.date.ui;

import com.norterex.date.util.ToastUtil;

class GroupDestroyedFinishRunnable implements Runnable
{
	GroupDestroyedFinishRunnable(ChatFragmentGroupListener listener,String groupId)
	{
		this.listener=listener;
		this.groupId=groupId;
	}
	
	final ChatFragmentGroupListener listener;
	final String groupId;

	@Override
	public void run()
	{
		if(listener.fragment.chatTarget.equals(groupId)&&listener.fragment.getActivity()!=null)
		{
			ToastUtil.showToast("当前群聊已解散");
			listener.fragment.getActivity().finish();
		}
	}
}
