/*
 * Group detail response that has every GroupDetail field plus a Result status.
 */
package com.norterex.date.model;

public class GroupDetailRoot extends GroupDetail {
	public Result result;
	
}
