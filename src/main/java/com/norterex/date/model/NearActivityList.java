package com.norterex.date.model;

import java.util.List;

/**
 * One page of nearby activities (command near_event_list). Gets its Result from ResultRoot.
 */
public class NearActivityList extends ResultRoot {
	/**
	 * How many pages the whole list has; pages are counted from 1.
	 */
	public int pageCount;
	public List<Share> shares;

	/**
	 * An activity someone shared for people nearby. startTime and createTime are
	 * "yyyy-MM-dd HH:mm" text; gps is "longitude,latitude" like an event's gps.
	 */
	public static class Share {
		public String shareId;
		public String title;
		public String content;
		public String startTime;
		public String createTime;
		public String address;
		public String gpsName;
		public String gps;
		public String city;
		public String tid;
		public String userNick;
		public String avatar;
	}
}
