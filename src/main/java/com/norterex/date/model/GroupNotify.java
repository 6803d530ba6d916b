/*
 * Serializable group notification record with group, sender, invitation and order-time fields, all
 * of them kept as strings.
 */
package com.norterex.date.model;

import java.io.Serializable;

public class GroupNotify implements Serializable {
	
	private static final long serialVersionUID = -8597953557958230500L;

	public String groupName;
	public String notifyId;
	public String groupId;
	public String groupType;
	public String subType;
	public String uid;
	public String userNick;
	public String avatar;
	public String content;
	public String inviteType;
	public String inviteId;
	public String inviteStatus;
	public String orderTime;

}
