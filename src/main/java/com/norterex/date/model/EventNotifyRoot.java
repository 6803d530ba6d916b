/*
 * Response holder for a Result and an array of event notifications.
 */
package com.norterex.date.model;

public class EventNotifyRoot {
	public Result result;
	public EventNotify [] eventNotifys;
}
