/*
 * Pairs a GroupMemberRecord with a mutable selection flag so a member list can mark chosen rows;
 * toggle flips the flag, which starts false, while the record starts null until set.
 */
package com.norterex.date.model.wrapper;

import com.norterex.date.db.record.GroupMemberRecord;

/**
 * 组成员包装类
 */
public class GroupMemberWrapper {
	private boolean mSelected;
	private GroupMemberRecord mGroupMemberRecord;

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public void toggle() {
		mSelected = !mSelected;
	}

	public GroupMemberRecord getGroupMemberRecord() {
		return mGroupMemberRecord;
	}

	public void setGroupMemberRecord(GroupMemberRecord groupMemberRecord) {
		mGroupMemberRecord = groupMemberRecord;
	}
}
