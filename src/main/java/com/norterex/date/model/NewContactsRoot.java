/*
 * Response holder for a Result and a list of new-friend Contact entries.
 */
package com.norterex.date.model;

import java.util.List;

public class NewContactsRoot {
	public Result result;
	public List<Contact> newFriends;

}
