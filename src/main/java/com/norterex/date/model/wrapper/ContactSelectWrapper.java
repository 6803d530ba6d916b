/*
 * Pairs a ContactRecord with a mutable selection flag so a list can track picked contacts; toggle
 * flips the flag, which starts false, and the record starts null.
 */
package com.norterex.date.model.wrapper;

import com.norterex.date.db.record.ContactRecord;

/**
 * 联系人选择包装类
 */
public class ContactSelectWrapper {
	private boolean mSelected;
	private ContactRecord mContactRecord;

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public void toggle() {
		mSelected = !mSelected;
	}

	public ContactRecord getContactRecord() {
		return mContactRecord;
	}

	public void setContactRecord(ContactRecord contactRecord) {
		mContactRecord = contactRecord;
	}
}
