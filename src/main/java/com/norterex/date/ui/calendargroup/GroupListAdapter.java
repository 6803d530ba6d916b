/*
 * Binds each GroupRecord to an l_group_item row: the avatar from fullPicUrl, with a default
 * drawable, and the name followed by the member count. findView index 0 is the avatar and index 1
 * is the name, in the order of getViewIds.
 */
package com.norterex.date.ui.calendargroup;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.view.CircularAvatarView;

class GroupListAdapter extends BaseListAdapter<GroupRecord> {

	final GroupListFragment fragment;
	
	public GroupListAdapter(GroupListFragment fragment, LayoutInflater inflater) {
		super(inflater, R.layout.l_group_item);
		this.fragment = fragment;
	}

	@Override
	protected int[] getViewIds() {
		return new int[] { R.id.av_group_avatar, R.id.tv_group_name };
	}

	@Override
	protected void bindView(int position, GroupRecord item) {
		findView(0, CircularAvatarView.class)
				.setAvatar(item.fullPicUrl, R.drawable.fgm_friends_scd_avatar);
		// A group named Team with 5 members shows "Team (5)".
		findView(1, TextView.class).setText(
				item.groupName + " (" + item.memberNum + ")");
	}
}
