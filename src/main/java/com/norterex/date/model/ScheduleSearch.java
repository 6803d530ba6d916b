/*
 * Paged search response holding the item count, page size and current page as strings, along with
 * a list of matching event summaries.
 */
package com.norterex.date.model;

import java.util.List;

public class ScheduleSearch {
	
	public Result result;
	public String totalItem;
	public String pageSize;
	public String cPage;
	public List<EventsEntity> events;
	
	public static class EventsEntity {
		public long startTimeTimestamp;
		public String repeatType;
		public String endTimeTimestamp;
		public String eid;
		public String title;
		public String groupList;
		public String allDayEvent;
		public String memberList;
		public String detailDesc;
		public String status;
	}
}
