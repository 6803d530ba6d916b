/*
 * Contact response that also carries a Result, and can copy its own user and contact fields into a
 * new ContactRecord and save it.
 */
package com.norterex.date.model;

import com.norterex.date.db.record.ContactRecord;

public class ContactRoot extends Contact {
	public Result result;

	/**
	 * 保存联系人信息到本地
	 */
	public void createContactRecord() {
		ContactRecord record = new ContactRecord();
		record.uid = uid;
		record.phone = phone;
		record.avatar = avatar;
		record.userNick = userNick;
		record.noteName = noteName;
		record.gender = gender;
		record.motto = motto;
		record.birthday = birthday;
		record.email = email;
		record.school = school;
		record.company = company;
		record.prov = prov;
		record.city = city;
		record.easemobName = easemobName;
		record.relation = relation;
		
		// Only the fields set above reach the saved record; ownerNoteName and the invite and
		// authorize fields stay unset.
		record.save();
		
	}

}
