package com.norterex.date.ui.calendargroup;

/**
 * Reloads the group list on the main thread after a group sync.
 */
class GroupsReloadRunnable implements Runnable {

	final GroupListFragment fragment;

	GroupsReloadRunnable(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadGroups();
	}
}
