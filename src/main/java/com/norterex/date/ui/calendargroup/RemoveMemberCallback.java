/*
 * Forwards onAction to the removal screen's removeMembers, using the group id given at
 * construction.
 */
package com.norterex.date.ui.calendargroup;

import com.norterex.date.ui.ClickCallback;

class RemoveMemberCallback implements ClickCallback {
	
	final GroupMembersRemoveActivity activity;
	final String groupId;
	
	RemoveMemberCallback(GroupMembersRemoveActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void onAction() {
        activity.removeMembers(groupId);
	}
}
