/*
 * Event detail response that adds an operate string and a Result.
 */
package com.norterex.date.model;

public class EventDetail extends EventDetailRoot {
	public String operate;
	public Result result;
	
}
