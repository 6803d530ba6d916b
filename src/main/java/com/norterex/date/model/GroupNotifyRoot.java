/*
 * Response holder for a Result and an array of group notifications.
 */
package com.norterex.date.model;

public class GroupNotifyRoot {
	public Result result;
	public GroupNotify [] groupNotifys;
}
