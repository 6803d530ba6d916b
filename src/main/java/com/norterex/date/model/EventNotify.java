/*
 * Event notification record holding event, sender, invitation and button fields, plus an array of
 * short messages.
 */
package com.norterex.date.model;

import java.io.Serializable;

/**
 * Serializable, so it can be passed whole, messages included; NotifyMsg implements
 * Serializable as well.
 */
public class EventNotify implements Serializable {

	private static final long serialVersionUID = 7275879393549284227L;

	public String eid;
	public String eventTitle;
	public String notifyId;
	public String subType;
	public String uid;
	public String userNick;
	public String avatar;
	public String content;
	public String inviteType;
	public String inviteId;
	public String inviteStatus;
	public String buttonState;
	public String orderTime;
	public String chatgroupId;
	public String startDateTimeStamp;
	public String isUserInviter;
	/**
	 * The array starts as null until it is filled, and no empty default is created.
	 */
	public NotifyMsg [] messages;
	
	/**
	 * NotifyMsg declares no serialVersionUID, so Java serialization computes its id from the class
	 * shape.
	 */
	public static class NotifyMsg implements Serializable {
		public String uid;
		public String message;
		public String orderTime;
	}
}
