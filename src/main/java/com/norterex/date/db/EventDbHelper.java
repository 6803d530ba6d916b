/*
 * Maps server event payloads onto locally stored event and member rows, keeps that store in step
 * with sync batches, and schedules the system alarms that go with the events. An incoming batch is
 * applied with month versions first, then deletions, then replacements, and the version map is
 * rebuilt from the same "uid_type" keys for the next request. Each saved event row ends up with a
 * start stamp and day fields: a supplied day gets the original clock time, and multi-day or
 * repeating spans get one row per day. Alarms fire only for future times and are keyed by event id
 * and fire time.
 */
package com.norterex.date.db;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.norterex.date.MyApplication;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.db.record.MonthVersion;
import com.norterex.date.model.EventDetailRoot;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.service.CreateAlarmService;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.LogUtil;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.RepeatDateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDbHelper {

	/**
	 * Every AccountRecord row is deleted first, so the new login leaves exactly one account row.
	 * The application's current account is set before the "me" contact is created from it.
	 */
	public static AccountRecord loginAccount(RegisterUser user) {
		new Delete().from(AccountRecord.class).execute();
		AccountRecord accountRecord = AccountRecord.create(user);
		MyApplication.getInstance().setAccount(accountRecord);
		ContactRecord.createMeAtLogin(accountRecord);
		return accountRecord;
	}

	/**
	 * Wipes every synced table except the account and resets the stored contacts version to 0.
	 * Deletion order does not matter because each statement empties a whole table.
	 */
	public static void clearLocalData() {
		new Delete().from(EventRecord.class).execute();
		new Delete().from(MemberListRecord.class).execute();
		new Delete().from(ContactRecord.class).execute();
		new Delete().from(MonthVersion.class).execute();
		new Delete().from(CalendarCalculateRecord.class).execute();
		new Delete().from(GroupRecord.class).execute();
		new Delete().from(GroupMemberRecord.class).execute();
		PreferenceUtil.setContactsVersion(0L);
	}

	/**
	 * Throws a NullPointerException if the application holds no account, for example before login.
	 */
	public static String getCurrentUid() {
		return MyApplication.getInstance().getAccount().uid;
	}

	/**
	 * Removes the rows matching this eid and user, then saves one fresh row with no day, so its
	 * day fields come from originStartDateTimeStamp.
	 */
	public static void replaceEventRecord(EventDetailRoot root, String isNetwork, boolean hasMetadata) {
		EventRecord.delEventByEidAndUid(root.eid, root.userId);
		saveEventRecord(new EventRecord(), root, isNetwork, null, hasMetadata, false);
	}

	public static void insertEventRecord(EventDetailRoot root, String isNetwork, boolean hasMetadata) {
		saveEventRecord(new EventRecord(), root, isNetwork, null, hasMetadata, false);
	}

	/**
	 * Fills the record from the payload and saves it together with the event's member rows. When
	 * dayNum is given, the row is placed on that day at the clock time of the original start;
	 * otherwise it uses the original start. shareData, currentState, nextState, alarmList and
	 * memberList are all dereferenced and must be non-null.
	 */
	public static void saveEventRecord(EventRecord record, EventDetailRoot root, String isNetwork, Date dayNum,
			boolean hasMetadata, boolean isCalculate) {
		record.uid = root.userId; // 用户id
		// The stored flag is always false here; the isCalculate parameter only selects how
		// start_date_show_text is built further down.
		record.isCalculate = false; // 是否为推算的事件

		record.isNetwork = isNetwork; // 是否是网络事件
		record.signinCount = root.signinCount;
		record.isMember = root.isMember; // 是否已报名
		record.isCreator = root.isCreator; // 是否是创建者
		record.eid = root.eid;
		record.eventType = root.eventType;
		record.event_biz_type = root.eventBizType;
		record.calendar_type = root.calendarType;
		record.repeat_type = root.repeatType;
		record.repeat_days = root.repeatDays;
		record.status = root.status;
		record.public_type = root.publicType;
		record.verify_type = root.verifyType;

		// Slots start from the record's existing pictures and album entries override them in
		// order. An album with more than three entries overflows the array. A null pic keeps the
		// value the record already had.
		String[] picArray = new String[] { record.pic1, record.pic2, record.pic3 };
		for (int i = 0; root.album != null && i < root.album.size(); i++) {
			picArray[i] = root.album.get(i).pic;
		}
		if (picArray[0] != null) {
			record.pic1 = picArray[0];
		}
		if (picArray[1] != null) {
			record.pic2 = picArray[1];
		}
		if (picArray[2] != null) {
			record.pic3 = picArray[2];
		}

		record.title = root.title;
		record.summary = root.summary;
		record.chatgroup_id = root.chatgroupId;

		record.isExpired = root.isExpired;
		record.share_data_img = root.shareData.img;
		record.share_data_url = root.shareData.url;
		record.gps = root.gps;
		record.gps_address = root.gpsAddress;

		// Only the first alarm is stored. For type "1" with a target day, the alarm text becomes
		// that day's formatted date, so every expanded day shows its own date.
		if (root.alarmList.size() > 0) {
			EventDetailRoot.AlarmEntity alarmEntity = root.alarmList.get(0);
			if ("1".equals(alarmEntity.alarmType) && dayNum != null)
				record.alarm = DateUtil.formatDate(dayNum);
			else
				record.alarm = alarmEntity.alarm;
			record.alarmTimeStamp = alarmEntity.alarmTimeStamp;

			record.alarm_type = alarmEntity.alarmType;
			record.alarm_text = alarmEntity.alarmText;
			record.alarm_desc = alarmEntity.alarmDesc;
		}

		record.current_state = root.currentState.state;
		record.current_state_button_state = root.currentState.buttonState;
		record.current_state_button_text = root.currentState.buttonText;
		record.current_state_fire_type = root.currentState.fireType;
		record.current_state_state_icon = root.currentState.stateIcon;

		record.next_state = root.nextState.state;
		record.next_state_button_state = root.nextState.buttonState;
		record.next_state_button_text = root.nextState.buttonText;
		record.next_state_fire_type = root.nextState.fireType;
		record.next_state_state_icon = root.nextState.stateIcon;

		record.total_count = root.totalCount;
		record.member_list_type = root.memberListType;

		// An empty group id falls back to the user's own id, which getCalendarTitle treats as "my
		// calendar". A null id is not equal to "" and is stored as null.
		if ("".equals(root.calendarGroupId)) {
			record.calendarGroupId = root.userId;
		} else {
			record.calendarGroupId = root.calendarGroupId;
		}

		// The end stamp arrives as a string. It is parsed before the "-1" (no end) check, so "-1"
		// parses to -1 and only the display fields are skipped. A non-numeric value throws
		// NumberFormatException.
		long endDateTimeStamp = Long.parseLong(root.originEndDateTimeStamp);
		record.originEndDateTimeStamp = Long.valueOf(root.originEndDateTimeStamp);
		record.endDateTimeStamp = Long.valueOf(root.endDateTimeStamp);
		if (!"-1".equals(root.originEndDateTimeStamp)) {
			record.end_date = DateUtil.formatDateTime(endDateTimeStamp);
			if ("1".equals(root.isAllDayEvent)) { // 全天事件时间
				record.end_date_show_text = DateUtil.formatChineseDate(endDateTimeStamp) + " "
						+ DateUtil.getWeekdayShort(new Date(endDateTimeStamp));
			} else {
				record.end_date_show_text = DateUtil.formatChineseDate(endDateTimeStamp) + " "
						+ DateUtil.getWeekdayShort(new Date(endDateTimeStamp)) + " "
						+ DateUtil.formatHourMinute(endDateTimeStamp);
			}
		}
		record.version = root.version;

		if (dayNum != null) {
			record.dayNum = DateUtil.formatDate(dayNum);
			record.year = DateUtil.getYear(dayNum);
			record.month = DateUtil.getMonth(dayNum);
			record.day = DateUtil.getDayOfMonth(dayNum);
			record.start_date = DateUtil.formatDateTime(dayNum.getTime());
			// Going by the helper names, this takes the date of dayNum and the clock time of the
			// original start. For example, an original start at 09:30 and a dayNum of day D give D
			// at 09:30.
			record.startDateTimeStamp = DateUtil.truncateToDayMillis(dayNum.getTime())
					+ DateUtil.getTimeOfDayMillis(root.originStartDateTimeStamp);
			if ("1".equals(root.isAllDayEvent)) { // 全天事件时间
				record.list_time_str = "全天";

				// Calculated rows show the original start date in their text, while directly
				// placed rows show the target day.
				if (isCalculate) {
					record.start_date_show_text = DateUtil.formatChineseDate(root.originStartDateTimeStamp) + " "
							+ DateUtil.getWeekdayShort(new Date(root.originStartDateTimeStamp));
				} else {
					record.start_date_show_text = DateUtil.formatChineseDate(dayNum) + " "
							+ DateUtil.getWeekdayShort(dayNum);
				}
			} else {
				record.list_time_str = DateUtil.formatHourMinute(root.originStartDateTimeStamp);

				if (isCalculate) {
					record.start_date_show_text = DateUtil.formatChineseDate(root.originStartDateTimeStamp) + " "
							+ DateUtil.getWeekdayShort(new Date(root.originStartDateTimeStamp)) + " "
							+ DateUtil.formatHourMinute(root.originStartDateTimeStamp);
				} else {
					record.start_date_show_text = DateUtil.formatChineseDate(dayNum) + " "
							+ DateUtil.getWeekdayShort(dayNum) + " "
							+ DateUtil.formatHourMinute(root.originStartDateTimeStamp);
				}
			}
		} else {
			// With no dayNum, the server's startDateTimeStamp is kept as given and the day fields
			// are derived from the original start.
			record.start_date = DateUtil.formatDateTime(root.originStartDateTimeStamp);
			if ("1".equals(root.isAllDayEvent)) { // 全天事件时间
				record.list_time_str = "全天";
				record.start_date_show_text = DateUtil.formatChineseDate(root.originStartDateTimeStamp) + " "
						+ DateUtil.getWeekdayShort(new Date(root.originStartDateTimeStamp));
			} else {
				record.list_time_str = DateUtil.formatHourMinute(root.originStartDateTimeStamp);
				record.start_date_show_text = DateUtil.formatChineseDate(root.originStartDateTimeStamp) + " "
						+ DateUtil.getWeekdayShort(new Date(root.originStartDateTimeStamp)) + " "
						+ DateUtil.formatHourMinute(root.originStartDateTimeStamp);
			}
			record.startDateTimeStamp = root.startDateTimeStamp;
			dayNum = new Date(root.originStartDateTimeStamp);
			record.dayNum = DateUtil.formatDate(dayNum);
			record.year = DateUtil.getYear(dayNum);
			record.month = DateUtil.getMonth(dayNum);
			record.day = DateUtil.getDayOfMonth(dayNum);
		}

		record.metadata = hasMetadata;

		record.originStartDateTimeStamp = root.originStartDateTimeStamp;
		record.addressName = root.addressName;
		record.isAllDayEvent = root.isAllDayEvent;
		record.zoomLevel = root.zoomLevel;

		// Existing member rows for this eid are removed outside the transaction, then the new ones
		// are inserted in one transaction. A failure mid-loop rolls back the inserts but not the
		// delete. Each member row takes root.dayNum, not the dayNum parameter.
		int n = root.memberList.size();
		MemberListRecord.delete(root.eid);

		ActiveAndroid.beginTransaction();
		try {
			for (int i = 0; i < n; i++) {
				MemberListRecord memberRecord = new MemberListRecord();
				EventDetailRoot.MemberEntity member = root.memberList.get(i);

				memberRecord.uid = member.uid;
				memberRecord.userNick = member.userNick;
				memberRecord.avatar = member.avatar;
				memberRecord.easemobName = member.easemobName;
				memberRecord.signinTime = member.signinTime;
				memberRecord.signinTimeText = member.signinTimeText;
				memberRecord.maxSigncount = member.maxSigncount;
				memberRecord.continuousSigncount = member.continuousSigncount;
				memberRecord.isCreator = member.isCreator;
				memberRecord.isSelf = member.isSelf;
				memberRecord.signinType = member.signinType;
				memberRecord.eid = root.eid;
				memberRecord.dayNum = root.dayNum;
				memberRecord.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}

		// The event row is saved only after the member transaction has ended.
		record.save();
	}

	/**
	 * Builds an unsaved row with the same field mapping as saveEventRecord, with these
	 * differences: isNetwork is fixed to "1", the group id has no fallback to the user id, the
	 * alarm text is never replaced by a day, and member rows are left to toMemberRecords.
	 */
	public static EventRecord toEventRecord(EventDetailRoot root) {
		EventRecord record = new EventRecord();

		record.uid = root.userId; // 用户id
		record.isCalculate = false; // 是否为推算的事件

		record.isNetwork = "1"; // 是否是网络事件
		record.signinCount = root.signinCount;
		record.isMember = root.isMember; // 是否已报名
		record.isCreator = root.isCreator; // 是否是创建者
		record.eid = root.eid;
		record.eventType = root.eventType;
		record.event_biz_type = root.eventBizType;
		record.calendar_type = root.calendarType;
		record.repeat_type = root.repeatType;
		record.repeat_days = root.repeatDays;
		record.status = root.status;
		record.public_type = root.publicType;
		record.verify_type = root.verifyType;

		String[] picArray = new String[] { record.pic1, record.pic2, record.pic3 };
		for (int i = 0; root.album != null && i < root.album.size(); i++) {
			picArray[i] = root.album.get(i).pic;
		}
		if (picArray[0] != null) {
			record.pic1 = picArray[0];
		}
		if (picArray[1] != null) {
			record.pic2 = picArray[1];
		}
		if (picArray[2] != null) {
			record.pic3 = picArray[2];
		}

		record.title = root.title;
		record.summary = root.summary;
		record.chatgroup_id = root.chatgroupId;
		record.start_date = DateUtil.formatDateTime(root.originStartDateTimeStamp);

		record.isExpired = root.isExpired;
		record.share_data_img = root.shareData.img;
		record.share_data_url = root.shareData.url;
		record.gps = root.gps;
		record.gps_address = root.gpsAddress;

		if (root.alarmList.size() > 0) {
			EventDetailRoot.AlarmEntity alarmEntity = root.alarmList.get(0);
			record.alarm = alarmEntity.alarm;
			record.alarmTimeStamp = alarmEntity.alarmTimeStamp;

			record.alarm_type = alarmEntity.alarmType;
			record.alarm_text = alarmEntity.alarmText;
			record.alarm_desc = alarmEntity.alarmDesc;
		}

		record.current_state = root.currentState.state;
		record.current_state_button_state = root.currentState.buttonState;
		record.current_state_button_text = root.currentState.buttonText;
		record.current_state_fire_type = root.currentState.fireType;
		record.current_state_state_icon = root.currentState.stateIcon;

		record.next_state = root.nextState.state;
		record.next_state_button_state = root.nextState.buttonState;
		record.next_state_button_text = root.nextState.buttonText;
		record.next_state_fire_type = root.nextState.fireType;
		record.next_state_state_icon = root.nextState.stateIcon;

		record.total_count = root.totalCount;
		record.member_list_type = root.memberListType;

		record.calendarGroupId = root.calendarGroupId;

		long endDateTimeStamp = Long.parseLong(root.originEndDateTimeStamp);
		record.originEndDateTimeStamp = Long.valueOf(root.originEndDateTimeStamp);
		record.endDateTimeStamp = Long.valueOf(root.endDateTimeStamp);
		if (!"-1".equals(root.originEndDateTimeStamp)) {
			record.end_date = DateUtil.formatDateTime(endDateTimeStamp);
			if ("1".equals(root.isAllDayEvent)) { // 全天事件时间
				record.end_date_show_text = DateUtil.formatChineseDate(endDateTimeStamp) + " "
						+ DateUtil.getWeekdayShort(new Date(endDateTimeStamp));
			} else {
				record.end_date_show_text = DateUtil.formatChineseDate(endDateTimeStamp) + " "
						+ DateUtil.getWeekdayShort(new Date(endDateTimeStamp)) + " "
						+ DateUtil.formatHourMinute(endDateTimeStamp);
			}
		}
		record.version = root.version;

		if ("1".equals(root.isAllDayEvent)) { // 全天事件时间
			record.list_time_str = "全天";
			record.start_date_show_text = DateUtil.formatChineseDate(root.originStartDateTimeStamp) + " "
					+ DateUtil.getWeekdayShort(new Date(root.originStartDateTimeStamp));
		} else {
			record.list_time_str = DateUtil.formatHourMinute(root.originStartDateTimeStamp);
			record.start_date_show_text = DateUtil.formatChineseDate(root.originStartDateTimeStamp) + " "
					+ DateUtil.getWeekdayShort(new Date(root.originStartDateTimeStamp)) + " "
					+ DateUtil.formatHourMinute(root.originStartDateTimeStamp);
		}

		record.startDateTimeStamp = root.startDateTimeStamp;
		Date dayNum = new Date(root.originStartDateTimeStamp);
		record.dayNum = DateUtil.formatDate(dayNum);
		record.year = DateUtil.getYear(dayNum);
		record.month = DateUtil.getMonth(dayNum);
		record.day = DateUtil.getDayOfMonth(dayNum);

		record.originStartDateTimeStamp = root.originStartDateTimeStamp;
		record.addressName = root.addressName;
		record.isAllDayEvent = root.isAllDayEvent;
		record.zoomLevel = root.zoomLevel;
		return record;
	}

	/**
	 * Companion to toEventRecord: builds unsaved member rows tagged with the event's eid and
	 * root.dayNum. An empty member list gives an empty list.
	 */
	public static List<MemberListRecord> toMemberRecords(EventDetailRoot root) {
		List<MemberListRecord> result = new ArrayList<MemberListRecord>();
		int n = root.memberList.size();
		for (int i = 0; i < n; i++) {
			MemberListRecord memberRecord = new MemberListRecord();
			EventDetailRoot.MemberEntity member = root.memberList.get(i);

			memberRecord.uid = member.uid;
			memberRecord.userNick = member.userNick;
			memberRecord.avatar = member.avatar;
			memberRecord.easemobName = member.easemobName;
			memberRecord.signinTime = member.signinTime;
			memberRecord.signinTimeText = member.signinTimeText;
			memberRecord.maxSigncount = member.maxSigncount;
			memberRecord.continuousSigncount = member.continuousSigncount;
			memberRecord.isCreator = member.isCreator;
			memberRecord.isSelf = member.isSelf;
			memberRecord.signinType = member.signinType;
			memberRecord.eid = root.eid;
			memberRecord.dayNum = root.dayNum;
			result.add(memberRecord);
		}
		return result;
	}

	/**
	 * Saves the occurrence at dayNum, then, if the event has an end and expansion is requested,
	 * saves one extra calculated row per following day within the same duration. Example: a start
	 * at 10:00 and an end two days later at 22:00 give a 60-hour span; the loop adds rows at
	 * dayNum+24h and +48h, and +72h exceeds the span. dayNum must be non-null.
	 */
	public static void saveRepeatEvents(EventDetailRoot eventApi, Date dayNum, boolean hasMetadata, boolean isCalculate,
			boolean expandEventInRange, long forwardMonthStartStamp) {
		EventRecord record = new EventRecord();
		saveEventRecord(record, eventApi, "1", dayNum, hasMetadata, isCalculate);

		if (!"-1".equals(eventApi.originEndDateTimeStamp) && expandEventInRange) {
			long endTimeStamp = dayNum.getTime() + Long.parseLong(eventApi.originEndDateTimeStamp)
					- eventApi.originStartDateTimeStamp;
			// 86400000 ms is one day. Follow-up rows carry hasMetadata false and isCalculate true.
			for (long eachDayTimeStamp = dayNum.getTime() + 86400000L; eachDayTimeStamp <= endTimeStamp; eachDayTimeStamp += 86400000L) {
				record = new EventRecord();
				saveEventRecord(record, eventApi, "1", new Date(eachDayTimeStamp), false, true);
			}
		}
	}

	/**
	 * Applies one sync batch in a fixed order: versions, then the three delete lists, then the
	 * non-repeat replacements with their alarms, then the repeat replacements. Each removal
	 * cancels alarms before deleting rows, because the deleted rows are what the alarm lookup
	 * needs.
	 */
	public static void applyEventGroup(EventListGroup eventListGroup, Context context) {
		if (eventListGroup.versions != null) {
			for (Map.Entry<String, String> entry : eventListGroup.versions.entrySet()) {
				// Keys are "uid_type", the same form getMonthVersionMap produces. Repeat versions
				// are stored under the fixed month "REPEAT", and all others under the batch's
				// month. A key without "_" throws ArrayIndexOutOfBoundsException.
				String[] versionTypeAndUid = entry.getKey().split("_");
				if (versionTypeAndUid[1].equals("repeatVersion")) {
					MonthVersion.saveMonthVersion(Long.valueOf(entry.getValue()), "REPEAT", versionTypeAndUid[0]);
				} else {
					MonthVersion.saveMonthVersion(Long.valueOf(entry.getValue()), eventListGroup.month,
							versionTypeAndUid[0]);
				}
			}
		}

		// Only the row at this exact start is used to cancel an alarm, but every row with the eid
		// is then deleted.
		for (EventDetailRoot eventDetailRoot : eventListGroup.notRepeatEventsDelete) {
			EventRecord record = EventRecord.EventByEidAndStartTime(eventDetailRoot.eid,
					eventDetailRoot.startDateTimeStamp);
			if (record != null) {
				CommonUtils.cancelAlarm(context, record);
			}
			// 删掉同一eid的不同时间的事件
			EventRecord.delEventByEid(eventDetailRoot.eid);
		}

		for (EventDetailRoot eventDetailRoot : eventListGroup.notRepeatEventsDeleteAll) {
			EventRecord record = EventRecord.getByEid(eventDetailRoot.eid);
			if (record != null) {
				CommonUtils.cancelAlarm(context, record);
			}
			EventRecord.delEventByEid(eventDetailRoot.eid);
		}

		for (EventDetailRoot eventDetailRoot : eventListGroup.repeatEventsDeleteAll) {
			// A repeating event has one row per expanded day, so alarms are cancelled for each row
			// before the delete.
			for (EventRecord record : EventRecord.getAllByEid(eventDetailRoot.eid)) {
				CommonUtils.cancelAlarm(context, record);
			}
			// 删掉同一eid 的事件
			EventRecord.delEventByEid(eventDetailRoot.eid);
		}

		for (EventDetailRoot eventDetailRoot : eventListGroup.notRepeatEventsReplace) {
			CommonUtils.cancelAlarms(context, eventDetailRoot);
			EventRecord.delEventByEidAndUid(eventDetailRoot.eid, eventDetailRoot.userId);

			// Multi-day events get one row per day, from the original start up to the end day at
			// the start's clock time. Example: a start at 09:00 on day D and an end at 08:00 on
			// D+2 give a limit of 09:00 on D+2, so rows are saved for D, D+1 and D+2, each with
			// its own alarm.
			if (!"-1".equals(eventDetailRoot.originEndDateTimeStamp)) {
				long endDate = Long.parseLong(eventDetailRoot.originEndDateTimeStamp);
				endDate = DateUtil.truncateToDayMillis(endDate) + DateUtil.getTimeOfDayMillis(eventDetailRoot.startDateTimeStamp);
				for (long eachDayTimeStamp = eventDetailRoot.originStartDateTimeStamp; eachDayTimeStamp <= endDate; eachDayTimeStamp += 86400000L) {
					saveEventRecord(new EventRecord(), eventDetailRoot, "1", new Date(eachDayTimeStamp), false, true);
					if (eventDetailRoot.alarmList != null && eventDetailRoot.alarmList.size() > 0) {
						scheduleRootAlarm(context, eachDayTimeStamp, eventDetailRoot, true);
					}
				}
			} else {
				// A single-row event's alarm is based on its first alarm's stamp rather than a
				// day.
				insertEventRecord(eventDetailRoot, "1", false);

				if (eventDetailRoot.alarmList != null && eventDetailRoot.alarmList.size() > 0) {
					scheduleRootAlarm(context, eventDetailRoot.alarmList.get(0).alarmTimeStamp, eventDetailRoot, false);
				}
			}
		}

		// Same handling as notRepeatEventsReplace, with each day logged.
		for (EventDetailRoot eventDetailRoot : eventListGroup.notRepeatEventsReplaceAll) {
			CommonUtils.cancelAlarms(context, eventDetailRoot);
			EventRecord.delEventByEidAndUid(eventDetailRoot.eid, eventDetailRoot.userId);

			if (!"-1".equals(eventDetailRoot.originEndDateTimeStamp)) {
				long endDate = Long.parseLong(eventDetailRoot.originEndDateTimeStamp);
				endDate = DateUtil.truncateToDayMillis(endDate) + DateUtil.getTimeOfDayMillis(eventDetailRoot.startDateTimeStamp);
				for (long eachDayTimeStamp = eventDetailRoot.originStartDateTimeStamp; eachDayTimeStamp <= endDate; eachDayTimeStamp += 86400000L) {
					EventRecord record = new EventRecord();
					LogUtil.logInfo("notRepeatEventsReplaceAll", "******" + eachDayTimeStamp + "******");
					saveEventRecord(record, eventDetailRoot, "1", new Date(eachDayTimeStamp), false, true);
					if (eventDetailRoot.alarmList != null && eventDetailRoot.alarmList.size() > 0) {
						scheduleRootAlarm(context, eachDayTimeStamp, eventDetailRoot, true);
					}
				}
			} else {
				insertEventRecord(eventDetailRoot, "1", false);

				if (eventDetailRoot.alarmList != null && eventDetailRoot.alarmList.size() > 0) {
					scheduleRootAlarm(context, eventDetailRoot.alarmList.get(0).alarmTimeStamp, eventDetailRoot, false);
				}
			}
		}

		// The calculated range bounds must exist here; a null record would fail on the first
		// repeat event.
		CalendarCalculateRecord calculateRecord = CalendarCalculateRecord.get();

		for (EventDetailRoot eventDetailRoot : eventListGroup.repeatEventsReplaceAll) {
			CommonUtils.cancelAlarms(context, eventDetailRoot);
			EventRecord.delEventByEidAndUid(eventDetailRoot.eid, eventDetailRoot.userId);

			// Only repeat events starting outside the calculated range are stored as a single
			// metadata row. The expansion call below receives the same range bounds.
			if (eventDetailRoot.originStartDateTimeStamp > calculateRecord.ForWardMonth
					|| eventDetailRoot.originStartDateTimeStamp < calculateRecord.BackWardMonth) {
				insertEventRecord(eventDetailRoot, "1", true);
			}
		}

		RepeatDateUtil.generateDetailEvents(context, eventListGroup.repeatEventsReplaceAll,
                calculateRecord.BackWardMonth, calculateRecord.ForWardMonth);
	}

	/**
	 * For alarm type "0", the stored stamp is an offset in seconds before the start. With
	 * autoComplete the start is placed on dateStamp's day at the original clock time; otherwise
	 * the server's start is used. Other types use dateStamp as the fire time. alarmList must be
	 * non-empty; callers check its size.
	 */
	public static void scheduleRootAlarm(Context context, long dateStamp, EventDetailRoot root, boolean autoComplete) {
		long alarmTimeStamp = dateStamp;
		if (root.alarmList != null && "0".equals(root.alarmList.get(0).alarmType)) {
			long interval = resolveAlarmTime(root.alarmList.get(0).alarmType, root.alarmList.get(0).alarmTimeStamp);
			if (autoComplete) {
				alarmTimeStamp = DateUtil.truncateToDayMillis(dateStamp)
						+ DateUtil.getTimeOfDayMillis(root.originStartDateTimeStamp)
						- interval * 1000;
			} else {
				alarmTimeStamp = root.startDateTimeStamp - interval * 1000;
			}
		}
		// Past alarm times are dropped rather than fired at once.
		if (alarmTimeStamp > System.currentTimeMillis()) {
			setSystemAlarm(context, alarmTimeStamp, root.eid, root.title);
		}
	}

	/**
	 * The fire time is dateStamp's day at the record's original start time, minus the offset.
	 * Example: an offset of 900 gives 15 minutes before the start; a non-"0" type gives the start
	 * itself.
	 */
	public static void scheduleRecordAlarm(Context context, long dateStamp, EventRecord record) {
		Intent alarmIntent = new Intent(context, CreateAlarmService.class);
		alarmIntent.putExtra("extra_eid", record.eid);
		alarmIntent.setType(record.eid);
		long alarmTimeStamp = DateUtil.truncateToDayMillis(dateStamp)
                + DateUtil.getTimeOfDayMillis(record.originStartDateTimeStamp)
				- resolveAlarmTime(record.alarm_type, record.alarmTimeStamp) * 1000;
		if (alarmTimeStamp > System.currentTimeMillis()) {
			setSystemAlarm(context, alarmTimeStamp, record.eid, record.title);
		}
	}

	/**
	 * Returns the stored value for type "0" and 0 for any other or null type. Callers multiply the
	 * result by 1000, so the value is read as seconds.
	 */
	public static long resolveAlarmTime(String alarmType, long alarmTimeStamp) {
		long interval;
		if ("0".equals(alarmType)) {
			interval = alarmTimeStamp;
		} else {
			interval = 0;
		}
		return interval;
	}

	/**
	 * The MIME type is set to the eid so intents for different events do not compare equal. The
	 * request code is the fire time cast to int, so alarms of one event at different times stay
	 * separate, while FLAG_CANCEL_CURRENT replaces a pending one with the same time and event.
	 */
	private static void setSystemAlarm(Context context, long alarmTimeStamp, String eid, String eventTitle) {
		Intent alarmIntent = new Intent(context.getApplicationContext(), CreateAlarmService.class);
		alarmIntent.putExtra("extra_eid", eid);
		alarmIntent.setType(eid);
		PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), (int) alarmTimeStamp, alarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// From API 19, set() may be deferred by the system, so setExact keeps the fire time.
		if (Build.VERSION.SDK_INT >= 19) {
			am.setExact(AlarmManager.RTC_WAKEUP, alarmTimeStamp, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, alarmTimeStamp, pi);
		}

		LogUtil.logInfo("createAlarm", alarmTimeStamp + " " + eventTitle);

	}

	/**
	 * Builds the "uid_type" map that applyEventGroup parses back. Non-repeat versions are filtered
	 * to this user, while repeat versions are taken for every uid. A later row with the same key
	 * overwrites an earlier one.
	 */
	public static HashMap<String, Long> getMonthVersionMap(String currentUid) {
		HashMap<String, Long> monthVersionMap = new HashMap<String, Long>();

		List<MonthVersion> monthVersionRecords = MonthVersion.getAllNotRepeatVersion(currentUid);
		for (int i = 0; i < monthVersionRecords.size(); i++)
			monthVersionMap.put(monthVersionRecords.get(i).uid + "_" + "notRepeatVersion",
					monthVersionRecords.get(i).version);

		List<MonthVersion> repeatVersionRecords = MonthVersion.getAllRepeatVersion();
		for (int i = 0; i < repeatVersionRecords.size(); i++)
			monthVersionMap.put(repeatVersionRecords.get(i).uid + "_" + "repeatVersion",
					repeatVersionRecords.get(i).version);
		return monthVersionMap;
	}

    //创建本地事件
	public static void createLocalEvent(File pic1, File pic2, File pic3, long currentTimeStamp, String... args) {
		// Positional args need at least 21 entries. args[1] is read as "Y-M-D H:M" text and split
		// on "-" and " " to get the day fields and list time. An empty end (args[2]) marks the
		// event as all-day.
		EventRecord record = new EventRecord();
		record.uid = getCurrentUid();
		record.isNetwork = "0";

		if (pic1 != null) {
			record.pic1 = pic1.getPath();
		}
		if (pic2 != null) {
			record.pic2 = pic2.getPath();
		}
		if (pic3 != null) {
			record.pic3 = pic3.getPath();
		}
		record.title = args[0];
		record.start_date = args[1];
		record.end_date = args[2];
		record.gps = args[3];
		record.gps_address = args[4];
		record.summary = args[5];
		record.userIdList = args[6];
		record.phoneList = args[7];
		record.repeat_type = args[8];
		record.verify_type = args[9];
		record.alarm = args[10];
		record.alarm_text = args[11];
		record.alarm_desc = args[12];
		record.province = args[13];
		record.city = args[14];
		// [15] createFrom and [16] needChatgroup are request-only fields.
		record.isAllDayEvent = args[17];
		record.calendarGroupId = args[18];
		record.zoomLevel = args[19];
		record.addressName = args[20];

		record.localCreateTime = currentTimeStamp;
		record.isMember = "1"; // 已报名
		record.chatgroup_id = "";
		record.start_date_show_text = args[1];
		record.end_date_show_text = args[2];
		record.current_state_button_state = "";
		record.total_count = "0";
		record.isCreator = "1";
		record.dayNum = args[1];
		if (TextUtils.isEmpty(args[2])) {
			record.list_time_str = "全天";
		} else {
			record.list_time_str = args[1].split(" ")[1];
		}
		String[] dateTimeArray = args[1].split("-");
		record.year = Integer.parseInt(dateTimeArray[0]);
		record.month = Integer.parseInt(dateTimeArray[1]);
		record.day = Integer.parseInt(dateTimeArray[2].split(" ")[0]);

		// The creation time doubles as the local eid. isNetwork "0" is what the two local-delete
		// methods below match.
		record.eid = String.valueOf(currentTimeStamp);

		record.save();
	}

	public static void deleteLocalEvents() {
		new Delete().from(EventRecord.class).where("isNetwork = 0 ").execute();
	}

	public static void deleteLocalEventByEid(String eid) {
		new Delete().from(EventRecord.class).where("isNetwork = 0 AND eid = ?", eid).execute();
	}

	/**
	 * Copies a stored row as a calculated occurrence, with isNetwork taking cellKey. Given a
	 * dayNum, the row moves to that day at the source's clock time. dayNum is added without
	 * truncation, so it is expected at the start of the day.
	 */
	public static void copyEventRecord(EventRecord record, String cellKey, final Date dayNum, boolean hasMetaData) {
		EventRecord item = new EventRecord();
		item.uid = record.uid;
		item.isCalculate = true; // 是否为推算的事件
		item.isNetwork = cellKey; // 是否是网络事件
		item.signinCount = record.signinCount;

		item.isMember = record.isMember; // 是否已报名
		item.isCreator = record.isCreator; // 是否是创建者
		item.eid = record.eid;
		item.eventType = record.eventType;
		item.event_biz_type = record.event_biz_type;
		item.calendar_type = record.calendar_type;
		item.repeat_type = record.repeat_type;
		item.repeat_days = record.repeat_days;
		item.status = record.status;
		item.public_type = record.public_type;
		item.verify_type = record.verify_type;
		item.startDateTimeStamp = record.startDateTimeStamp;
		item.pic1 = record.pic1;
		item.pic2 = record.pic2;
		item.pic3 = record.pic3;
		item.title = record.title;
		item.summary = record.summary;
		item.chatgroup_id = record.chatgroup_id;

		item.start_date_show_text = record.start_date_show_text;
		item.end_date = record.end_date;
		item.end_date_show_text = record.end_date_show_text;

		item.isExpired = record.isExpired;
		item.share_data_img = record.share_data_img;
		item.share_data_url = record.share_data_url;
		item.gps = record.gps;
		item.gps_address = record.gps_address;

		item.alarm = record.alarm;
		item.alarmTimeStamp = record.alarmTimeStamp;
		item.alarm_type = record.alarm_type;
		item.alarm_text = record.alarm_text;
		item.alarm_desc = record.alarm_desc;

		item.current_state = record.current_state;
		item.current_state_button_state = record.current_state_button_state;
		item.current_state_button_text = record.current_state_button_text;
		item.current_state_fire_type = record.current_state_fire_type;
		item.current_state_state_icon = record.current_state_state_icon;

		item.next_state = record.next_state;
		item.next_state_button_state = record.next_state_button_state;
		item.next_state_button_text = record.next_state_button_text;
		item.next_state_fire_type = record.next_state_fire_type;
		item.next_state_state_icon = record.next_state_state_icon;

		item.list_time_str = record.list_time_str;
		item.total_count = record.total_count;
		item.member_list_type = record.member_list_type;

		item.endDateTimeStamp = record.endDateTimeStamp;
		item.version = record.version;
		item.calendarGroupId = record.calendarGroupId;
		item.isAllDayEvent = record.isAllDayEvent;
		item.zoomLevel = record.zoomLevel;

		item.addressName = record.addressName;

		if (dayNum != null) {
			String dayNumStr = DateUtil.formatDate(dayNum);
			item.start_date_show_text = DateUtil.formatChineseDate(dayNum) + " " + DateUtil.getWeekdayShort(dayNum)
					+ " " + DateUtil.formatHourMinute(record.startDateTimeStamp);
			item.dayNum = dayNumStr;
			item.start_date = DateUtil.formatDateTime(dayNum.getTime());
			// These substring positions assume formatDate yields "yyyy-MM-dd"; a different layout
			// breaks the parse.
			item.year = Integer.parseInt(dayNumStr.substring(0, 4));
			item.month = Integer.parseInt(dayNumStr.substring(5, 7));
			item.day = Integer.parseInt(dayNumStr.substring(8, 10));
			item.startDateTimeStamp = dayNum.getTime() + DateUtil.getTimeOfDayMillis(record.startDateTimeStamp);
		} else {
			item.start_date = record.start_date;
			item.startDateTimeStamp = record.startDateTimeStamp;
			item.start_date_show_text = record.start_date_show_text;
			item.dayNum = record.dayNum;
			// Without a dayNum, the source's dayNum must be at least 10 characters in the same
			// layout.
			item.year = Integer.parseInt(record.dayNum.substring(0, 4));
			item.month = Integer.parseInt(record.dayNum.substring(5, 7));
			item.day = Integer.parseInt(record.dayNum.substring(8, 10));
		}

		item.metadata = hasMetaData;
		item.originStartDateTimeStamp = record.originStartDateTimeStamp;
		item.originEndDateTimeStamp = record.originEndDateTimeStamp;
		item.originStartDate = record.originStartDate;
		item.originEndDate = record.originEndDate;

		item.save();
	}

	/**
	 * "1" selects all calendars, the user's own uid selects their own, and any other id is looked
	 * up as a group. An id with no matching group keeps the default title and resets the account's
	 * selection to the user's own calendar. An account must be loaded.
	 */
	public static String getCalendarTitle(String selectId) {
		String title = "我的日历";
		if ("1".equals(selectId)) {
			title = "所有日历";
		} else {
			AccountRecord accountRecord = MyApplication.getInstance().getAccount();
			AccountRecord accountData = accountRecord;
			if (accountData.uid.equals(selectId)) {
				title = "我的日历";
			} else {
				GroupRecord groupData = GroupRecord.get(selectId);
				if (groupData != null) {
					title = groupData.groupName;
				} else {
					accountData.setSelectGroupId(accountData.uid);
					MyApplication.getInstance().setAccount(accountData);
				}
			}
		}
		return title;
	}

	/**
	 * Returns an unsaved copy carrying only identity, title, owner, group and time fields, placed
	 * at the given start. Every other field keeps EventRecord's defaults.
	 */
	public static EventRecord cloneEventAtStart(EventRecord eventRecord, long startDateTimeStamp) {
		EventRecord eventRecordTemp = new EventRecord();
		eventRecordTemp.eid = eventRecord.eid;
		eventRecordTemp.title = eventRecord.title;
		eventRecordTemp.startDateTimeStamp = startDateTimeStamp;
		eventRecordTemp.dayNum = DateUtil.formatDate(startDateTimeStamp);
		eventRecordTemp.start_date = DateUtil.formatDateTime(startDateTimeStamp);
		eventRecordTemp.list_time_str = eventRecord.list_time_str;
		eventRecordTemp.uid = eventRecord.uid;
		eventRecordTemp.isCreator = eventRecord.isCreator;
		eventRecordTemp.calendarGroupId = eventRecord.calendarGroupId;

		return eventRecordTemp;
	}
}
