/*
 * Monthly event sync response that adds hasEvent and total strings.
 */
package com.norterex.date.model;

public class ScheduleEvent extends EventListGroup {

	public String hasEvent;
	public String total;
}
