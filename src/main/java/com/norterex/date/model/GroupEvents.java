/*
 * Response holder for a Result and a list of EventDetailRoot events.
 */
package com.norterex.date.model;

import java.util.List;

public class GroupEvents {
	public Result result;
	public List<EventDetailRoot> events;
}
