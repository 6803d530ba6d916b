/*
 * Pairs a GroupRecord with a mutable selection flag for group picking lists; toggle flips the
 * flag, which starts false, and two string constants are shared with callers.
 */
package com.norterex.date.model.wrapper;

import com.norterex.date.db.record.GroupRecord;

/**
 * 组选择包装类
 */
public class GroupSelectWrapper {
	private boolean mSelected;
	private GroupRecord mGroupRecord;

	public static final String ID_ALL = "1";
	public static final String COLOR_DEFAULT = "0x1";

	public void toggle() {
		mSelected = !mSelected;
	}

	public GroupRecord getGroupRecord() {
		return mGroupRecord;
	}

	public void setGroupRecord(GroupRecord groupRecord) {
		mGroupRecord = groupRecord;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}
}
