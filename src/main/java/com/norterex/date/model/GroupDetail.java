/*
 * Holds one group's identity, pictures, share links, membership and chat fields, along with a list
 * of Member entries.
 */
package com.norterex.date.model;

import java.util.List;

public class GroupDetail {
	public String groupId;
	public String groupType;
	public String groupName;
	public String picUrl;
	public String fullPicUrl;
	public String creatorId;
	public String shareImg;
	public String shareUrl;
	public String memberNum;
	public String joinTime;
	public String publicType;
	public String chatGroup;
	public String chatGroupId;
	public String isMember;
	public String status;
	public String color;
	public List<Member> members;
	
	/**
	 * Each Member carries only an id, avatar, chat name, nickname and join time, not the full set
	 * of User fields.
	 */
	public static class Member {
		public String uid;
		public String avatar;
		public String easemobName;
		public String userNick;
		public String joinTime;
	}
	
}
