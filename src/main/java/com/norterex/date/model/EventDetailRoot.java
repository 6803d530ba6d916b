/*
 * Holds one calendar event as received, mostly as strings, with nested holder types for members,
 * current and next button state, album pictures, alarms and share data. Only startDateTimeStamp,
 * originStartDateTimeStamp and version are typed long; the end timestamps and the counts stay
 * strings, so callers must parse them before doing arithmetic.
 */
package com.norterex.date.model;

import java.util.List;

public class EventDetailRoot {
	public String eid;
	public String eventType;
	public String repeatDays;
	public String verifyType;
	public String calendarType;
	public String calendarGroupId;
	public String gps;
	public String repeatType;
	public List<MemberEntity> memberList;
	public String title;
	/**
	 * The origin end and end timestamps are Strings while their start counterparts are longs, so
	 * parse an end value before comparing it with a start.
	 */
	public String originEndDateTimeStamp;
	public long startDateTimeStamp;
	public String endDateTimeStamp;
	public long originStartDateTimeStamp;
	public String addressName;
	public String chatgroupId;
	public String isExpired;
	public String signinCount;
	public String isAllDayEvent;
	public List<AlarmEntity> alarmList;
	public String isCreator;
	public String totalCount;
	public String isMember;
	public String publicType;
	public String gpsAddress;
	public String summary;
	public List<AlbumEntity> album;
	public String memberListType;
	public CurrentStateEntity currentState;
	public NextStateEntity nextState;
	public String eventBizType;
	public String dayNum;
	public String zoomLevel;
	public String status;
	public String listTimeStr;
	public ShareDataEntity shareData;
	public String userId;
	public long version;
	
	/**
	 * One event participant with sign-in data; the counts and times are kept as strings.
	 */
	public static class MemberEntity {
		public String userNick;
		public String uid;
		public String avatar;
		public String signinTime;
		public String signinType;
		public String isCreator;
		public String isSelf;
		public String easemobName;
		public String maxSigncount;
		public String continuousSigncount;
		public String signinTimeText;
	}

	/**
	 * CurrentStateEntity and NextStateEntity have identical fields but are separate types, so a
	 * value of one cannot be assigned to the other.
	 */
	public static class CurrentStateEntity {
		public String state;
		public String stateIcon;
		public String buttonState;
		public String fireType;
		public String buttonText;
	}

	public static class NextStateEntity {
		public String state;
		public String stateIcon;
		public String buttonState;
		public String fireType;
		public String buttonText;
	}

	public static class AlbumEntity {
		public String width;
		public String pic;
		public String height;
	}
	
	/**
	 * alarmTimeStamp is the only long field here; the other alarm values are strings.
	 */
	public static class AlarmEntity {
		public String alarm;
		public String alarmType;
		public String alarmText;
		public String alarmDesc;
		public long alarmTimeStamp;
		
	}
	
	public static class ShareDataEntity {
		public String url;
		public String img;
	}
}
