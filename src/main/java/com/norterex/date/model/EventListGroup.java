/*
 * Event sync response for a month, holding a versions map keyed by string plus separate replace
 * and delete lists for repeating and non-repeating events.
 */
package com.norterex.date.model;

import java.util.List;
import java.util.Map;

public class EventListGroup {
	public String month;
	public Result result;
	public List<EventDetailRoot> notRepeatEventsReplace;
	public Map<String, String> versions;
	public List<EventDetailRoot> notRepeatEventsDelete;
	public List<EventDetailRoot> repeatEventsReplaceAll;
	public List<EventDetailRoot> repeatEventsDeleteAll;
	public List<EventDetailRoot> notRepeatEventsReplaceAll;
	public List<EventDetailRoot> notRepeatEventsDeleteAll;
}
