/*
 * Extends User with relation, note-name, invitation and authorization fields, and derives display
 * text and relation checks from them; it converts to a ContactRecord for local storage.
 */
package com.norterex.date.model;

import android.text.TextUtils;

import com.norterex.date.db.record.ContactRecord;

import java.io.Serializable;

public class Contact extends User implements Serializable {
	private static final long serialVersionUID = 1080577165622951643L;

	public int relation;
	public String noteName;
	public String ownerNoteName;
	public String inviteId;
	public String inviteStatus;
	public String inviteMemo;
	public String authorize;
	public String beenAuthorized;
	
	public String getDisplayName () {
		// Falls back to userNick when noteName is null or empty, so noteName "" returns userNick.
		return !TextUtils.isEmpty(noteName) ? noteName : userNick;
	}
	
	public boolean isMyFriend() {
		return relation == 1 || relation == 2;
	}
	
	public boolean isAuthorizeTo() {
		// The literal comes first in each comparison, so a null authorize or beenAuthorized counts
		// as not "1" instead of throwing.
		return "1".equals(authorize) && !"1".equals(beenAuthorized);
	}
	
	public boolean isAuthorizeEach() {
		return "1".equals(authorize) && "1".equals(beenAuthorized);
	}
	
	public ContactRecord toRecord() {
		return ContactRecord.create(this);
	}
}
