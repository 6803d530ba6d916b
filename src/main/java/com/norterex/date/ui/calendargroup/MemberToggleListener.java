/*
 * Flips the selection of the tapped member in the removal list and redraws the list, so
 * GroupMemberAdapter shows or hides that row's mark. position is used directly as the adapter
 * index.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.GroupMemberWrapper;

class MemberToggleListener implements AdapterView.OnItemClickListener {
	
	final GroupMembersRemoveActivity activity;

	MemberToggleListener(GroupMembersRemoveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMemberWrapper wrapper = (GroupMemberWrapper) activity.adapter.getItem(position);
        wrapper.toggle();
        activity.adapter.notifyDataSetChanged();
	}
}
