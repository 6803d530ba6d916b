/*
 * Response holder for a Result and the list of mobile contacts it returns.
 */
package com.norterex.date.model;

import java.util.List;

public class MobileContactsRoot {
	public Result result;
	public List<Contact> mobileContacts;
}
