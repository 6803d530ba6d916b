/*
 * Contact sync response holding a version plus contacts to delete and contacts to replace.
 */
package com.norterex.date.model;

import java.util.List;

public class ContactsRoot {
	public long version;
	public Result result;
	public List<Contact> deleteContacts;
	public List<Contact> replaceContacts;
}
