/*
 * Group sync response holding a version, groups to replace, and groups to delete, each with its
 * own version.
 */
package com.norterex.date.model;

import java.util.List;

public class GroupList {
	
	public Result result;
	public String version;
	public List<GroupDetail> replaceGroups;
	public List<DeleteGroupsEntity> deleteGroups;
	
	public static class DeleteGroupsEntity {
		public String groupId;
		public String version;
	}
}
