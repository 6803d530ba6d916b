/*
 * Caches calendar events as ActiveAndroid rows in the EventRecord table, with static helpers that
 * build Select and Delete queries over it. One eid can appear in several rows, told apart by the
 * date fields, dayNum, start time or uid, so most lookups combine eid with one of these. Flags
 * such as isMember, isCreator and isNetwork are strings holding "1" or "0". The metadata and
 * isCalculate booleans pick out repeat templates. Deletes by eid also clear the MemberListRecord
 * rows that share that eid. Null-guarded finders return null for single rows and an empty list for
 * lists.
 */
package com.norterex.date.db.record;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norterex.date.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "EventRecord")
public class EventRecord extends Model {
    /**
     * Month and year are matched as plain integers; the month-wide queries skip rows whose day is
     * 0.
     */
    @Column(name = "year")
    public int year;

    @Column(name = "month")
    public int month;

    @Column(name = "day")
    public int day;

    @Column(name = "uid")
    public String uid;

    @Column(name = "eid")
    public String eid;

    @Column(name = "title")
    public String title;

    @Column(name = "eventType")
    public String eventType;

    @Column(name = "isAllDayEvent")
    public String isAllDayEvent;

    @Column(name = "gps")
    public String gps;

    @Column(name = "gps_address")
    public String gps_address;

    @Column(name = "city")
    public String city;

    @Column(name = "province")
    public String province;

    @Column(name = "pic1")
    public String pic1;

    @Column(name = "pic2")
    public String pic2;

    @Column(name = "pic3")
    public String pic3;

    @Column(name = "alarm")
    public String alarm;

    @Column(name = "calendarGroupId")
    public String calendarGroupId;

    @Column(name = "isMember")
    public String isMember;

    @Column(name = "isCreator")
    public String isCreator;

    @Column(name = "total_count")
    public String total_count;

    @Column(name = "userIdList")
    public String userIdList;

    @Column(name = "phoneList")
    public String phoneList;

    @Column(name = "alarm_type")
    public String alarm_type;

    @Column(name = "alarm_desc")
    public String alarm_desc;

    @Column(name = "summary")
    public String summary;

    @Column(name = "isExpired")
    public String isExpired;

    @Column(name = "status")
    public String status;

    @Column(name = "start_date")
    public String start_date;

    @Column(name = "end_date")
    public String end_date;

    @Column(name = "compare_end_date")
    public String compare_end_date;

    @Column(name = "calendar_type")
    public String calendar_type;

    @Column(name = "public_type")
    public String public_type;

    @Column(name = "alarm_text")
    public String alarm_text;

    @Column(name = "repeat_type")
    public String repeat_type;

    @Column(name = "repeat_days")
    public String repeat_days;

    /**
     * Queried as 0 by getUnLoadEvents and getByNoNetWork, and as 1 by getAll(uid).
     */
    @Column(name = "isNetwork")
    public String isNetwork;

    @Column(name = "addressName")
    public String addressName;

    @Column(name = "zoomLevel")
    public String zoomLevel;

    @Column(name = "version")
    public long version;

    @Column(name = "dayNum")
    public String dayNum;

    /**
     * Compared against System.currentTimeMillis(), so it holds epoch milliseconds; most range and
     * paging queries sort on it.
     */
    @Column(name = "startDateTimeStamp")
    public long startDateTimeStamp;

    @Column(name = "endDateTimeStamp")
    public long endDateTimeStamp;

    @Column(name = "alarmTimeStamp")
    public long alarmTimeStamp;

    @Column(name = "localCreateTime")
    public long localCreateTime;

    @Column(name = "share_data_url")
    public String share_data_url;

    @Column(name = "share_data_img")
    public String share_data_img;

    @Column(name = "list_time_str")
    public String list_time_str;

    @Column(name = "chatgroup_id")
    public String chatgroup_id;

    /**
     * Read together with metadata: getRepeatEvent wants metadata true and isCalculate false.
     */
    @Column(name = "isCalculate")
    public boolean isCalculate;

    @Column(name = "metadata")
    public boolean metadata;

    @Column(name = "originStartDate")
    public String originStartDate;

    @Column(name = "originEndDate")
    public String originEndDate;

    @Column(name = "start_date_show_text")
    public String start_date_show_text;

    @Column(name = "end_date_show_text")
    public String end_date_show_text;

    @Column(name = "originStartDateTimeStamp")
    public long originStartDateTimeStamp;

    @Column(name = "originEndDateTimeStamp")
    public long originEndDateTimeStamp;

    @Column(name = "member_list_type")
    public String member_list_type;

    @Column(name = "is_self_signin")
    public String is_self_signin;

    @Column(name = "verify_type")
    public String verify_type;

    @Column(name = "signin_show_type")
    public String signin_show_type;

    @Column(name = "signinCount")
    public String signinCount;

    @Column(name = "current_state")
    public String current_state;

    @Column(name = "current_state_button_text")
    public String current_state_button_text;

    @Column(name = "current_state_button_state")
    public String current_state_button_state;

    @Column(name = "current_state_state_icon")
    public String current_state_state_icon;

    @Column(name = "current_state_fire_type")
    public String current_state_fire_type;

    @Column(name = "next_state")
    public String next_state;

    @Column(name = "next_state_button_text")
    public String next_state_button_text;

    @Column(name = "next_state_button_state")
    public String next_state_button_state;

    @Column(name = "next_state_state_icon")
    public String next_state_state_icon;

    @Column(name = "next_state_fire_type")
    public String next_state_fire_type;

    @Column(name = "event_biz_type")
    public String event_biz_type;

    /**
     * True only for the exact string "1"; null, "0" or any other text gives false. isCreator works
     * the same way.
     */
    public boolean isMember() {
        return "1".equals(isMember);
    }

    public boolean isCreator() {
        return "1".equals(isCreator);
    }

    /**
     * executeSingle yields the first matching row, or null when no row matches.
     */
    public static EventRecord get(String eid, int year, int month, int day) {
        return new Select().from(EventRecord.class).
                where("eid = ? AND year = ? AND month =? AND day = ?",
                        eid, year, month, day).executeSingle();
    }

    /**
     * A null dayNum returns null without touching the database.
     */
    public static EventRecord getByNoNetWork(String dayNum) {
        if (dayNum == null) {
            return null;
        }

        return new Select().from(EventRecord.class).where(
                "isNetWork = 0 AND dayNum = ?", dayNum).executeSingle();
    }

    public static EventRecord get(String eid, String dayNum) {
        if (eid == null || dayNum == null) {
            return null;
        }

        return new Select().from(EventRecord.class).where(
                "eid = ? AND dayNum = ?", eid, dayNum).executeSingle();
    }

    /**
     * Unlike the list finders below, a null eid returns null rather than an empty list. The
     * cut-off is one minute before now, so at 10:00:00 rows starting after 09:59:00 are returned.
     */
    public static List<EventRecord> getAllByEid(String eid) {
        if (eid == null) {
            return null;
        }

        return new Select().from(EventRecord.class).
                where("eid = ? AND startDateTimeStamp > ? ",
                        eid, System.currentTimeMillis() - 60 * 1000).execute();
    }

    /**
     * Returns an arbitrary single row for the eid, because one eid can span several rows.
     */
    public static EventRecord getByEid(String eid) {
        if (eid == null) {
            return null;
        }

        return new Select().from(EventRecord.class).where(
                "eid = ?", eid).executeSingle();
    }

    public static EventRecord getByGroup(String chatGroupId) {
        if (chatGroupId == null) {
            return null;
        }

        return new Select().from(EventRecord.class).where(
                "chatgroup_id = ?", chatGroupId).executeSingle();
    }

    /**
     * Keeps only member rows with isNetwork 1 that start strictly after now, capped at 300 rows in
     * no set order.
     */
    public static List<EventRecord> getAll(String uid) {
        if (uid == null) {
            return new ArrayList<>();
        }

        return new Select().from(EventRecord.class).where(
                "uid = ? AND isMember = 1 AND isNetWork = 1 AND startDateTimeStamp > ?",
                uid, System.currentTimeMillis()).limit(300).execute();
    }

    /**
     * The day <> 0 condition drops rows stored with day 0.
     */
    public static List<EventRecord> getCurrentMonthByUid(String uid, int year, int month) {
        if (uid == null) {
            return new ArrayList<>();
        }

        return new Select().from(EventRecord.class).where(
                "uid = ? AND month = ? AND year = ? AND day <> 0",
                uid, month, year).execute();
    }

    /**
     * The lower bound is the value DateUtil.truncateToDayMillis gives for the current time, passed
     * as a string. Results come in ascending start order.
     */
    public static List<EventRecord> getMonthSinceTime(String uid,
                                                      int year, int month){
        if (uid == null) {
            return new ArrayList<>();
        }

        return new Select().from(EventRecord.class).where(
                "uid = ? AND month = ? AND year = ? AND day <> 0 AND startDateTimeStamp >= ?",
                uid, month, year,String.valueOf(DateUtil.truncateToDayMillis(System.currentTimeMillis())))
                .orderBy("startDateTimeStamp ASC").execute();
    }

    /**
     * Same month filter as getCurrentMonthByUid, but across every uid.
     */
    public static List<EventRecord> getCurrentMonthAll(int year, int month) {
        return new Select().from(EventRecord.class).where(
                "month = ? AND year = ? AND day <> 0", month, year).execute();
    }

    /**
     * If any of the three keys is null, returns an empty list without querying.
     */
    public static List<EventRecord> getAll(String uid, String eid, String dayNum) {

        return uid == null || eid == null || dayNum == null ?
                new ArrayList<EventRecord>() :
                new Select().from(EventRecord.class).where(
                        "uid = ? AND eid = ? AND dayNum = ?", uid, eid, dayNum).execute();
    }

    public static List<EventRecord> getAll(String uid, int year, int month, int day) {
        if (uid == null) {
            return new ArrayList<>();
        }

        return new Select().from(EventRecord.class).where(
                "uid = ? AND year = ? AND month = ? AND day = ?",
                uid, year, month, day).orderBy("startDateTimeStamp ASC").execute();
    }

    /**
     * Never returns null. A null query result yields an empty list, and only rows whose uid equals
     * calendarGroupId survive the loop.
     */
    public static List<EventRecord> getSelectDayAll(int year, int month, int day) {
        List<EventRecord> eventRecords = new ArrayList<>();
        List<EventRecord> events = new Select().from(EventRecord.class).where(
                "year = ? AND month = ? AND day = ?",
                year, month, day).orderBy("startDateTimeStamp ASC").execute();
        if (events != null) {
            for (EventRecord eventRecord : events) {
                //过滤掉其他成员创建的事件
                if (eventRecord.uid.equals(eventRecord.calendarGroupId)) {
                    eventRecords.add(eventRecord);
                }
            }
        }
        return eventRecords;
    }

    /**
     * Rows with isNetwork 0.
     */
    public static List<EventRecord> getUnLoadEvents() {
        return new Select().from(EventRecord.class).where("isNetwork = 0").execute();
    }

    /**
     * Both deletes run outside a transaction, so a failure in the second leaves the event gone but
     * its member rows in place.
     */
    public static void delEventByEid(String eid) {
        new Delete().from(EventRecord.class).where("eid = ?", eid).execute();
        new Delete().from(MemberListRecord.class).where("eid = ?", eid).execute();
    }

    /**
     * The transaction is marked successful only after every delete ran. If anything throws first,
     * endTransaction rolls all of them back.
     */
    public static void delEventByUid(String uid) {
        ActiveAndroid.beginTransaction();
        try {
            // The rows are read before deleting because their eids are needed to clear
            // MemberListRecord, and the uid delete removes them.
            List<EventRecord> eventRecords = new Select().from(EventRecord.class).where(
                    "uid = ?", uid).execute();
            if (eventRecords != null) {
                for (EventRecord eventRecord : eventRecords) {
                    new Delete().from(EventRecord.class).where("uid = ?", uid).execute();
                    new Delete().from(MemberListRecord.class).where("eid = ?", eventRecord.eid).execute();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Removes only the event row at that exact start time, but all MemberListRecord rows for the
     * eid.
     */
    public static void delEventByEidAndStartTime(String eid, long startDate) {
        new Delete().from(EventRecord.class).
                where("eid = ? AND startDateTimeStamp= ?", eid, startDate).execute();
        new Delete().from(MemberListRecord.class).where("eid = ?", eid).execute();
    }

    /**
     * Removes the event row for this uid only, yet clears member rows for the eid regardless of
     * uid.
     */
    public static void delEventByEidAndUid(String eid, String uid) {
        new Delete().from(EventRecord.class).
                where("eid = ? AND uid= ?", eid, uid).execute();
        new Delete().from(MemberListRecord.class).where("eid = ?", eid).execute();
    }

    public static List<EventRecord> getRepeatEvent() {
        return new Select().from(EventRecord.class).
                where("metadata = ? AND isCalculate = ? AND isMember = 1", true, false).execute();
    }

    /**
     * Same as getRepeatEvent, restricted to templates starting before timeStamp.
     */
    public static List<EventRecord> getRepeatBackEvent(long timeStamp) {
        return new Select().from(EventRecord.class).
                where("metadata = ? AND isCalculate = ? AND startDateTimeStamp < ? AND isMember = 1",
                        true, false, timeStamp).execute();
    }

    /**
     * start_date is matched as an exact string, so the caller must use the same text format that
     * was stored.
     */
    public static EventRecord getByStartDate(String eid, String start_date) {
        return new Select().from(EventRecord.class).where(
                "eid = ? AND start_date = ?", eid, start_date).executeSingle();
    }

    public static EventRecord getByStartDateAndUid(String eid, String start_date, String uid) {
        return new Select().from(EventRecord.class).where(
                "eid = ? AND start_date = ? AND uid = ?", eid, start_date, uid).executeSingle();
    }

    public static EventRecord getByDayNumAndUid(String eid, String dayNum, String uid) {
        return new Select().from(EventRecord.class).where(
                "eid = ? AND dayNum = ? AND uid = ?", eid, dayNum, uid).executeSingle();
    }

    public static List<EventRecord> getAllRepeatMetaEvent() {
        return new Select().from(EventRecord.class).
                where("metadata = ? ", true).orderBy("startDateTimeStamp ASC").execute();
    }

    public static List<EventRecord> getRepeatMetaEvent(String uid) {
        return new Select().from(EventRecord.class).
                where("metadata = ? AND uid = ? ", true,uid).orderBy("startDateTimeStamp ASC").execute();
    }

    /**
     * Half-open range: a row at from is included and one at to is not. With from at midnight and
     * to = from + 86,400,000 this covers one day of non-repeating (repeat_type "0") events.
     */
    public static List<EventRecord> getThisDayEvents(long from,long to,String uid){
        return new Select().from(EventRecord.class).
                where(" startDateTimeStamp >= ? AND startDateTimeStamp < ? AND uid= ? AND repeat_type = ?",
                        from, to,uid,"0").orderBy("startDateTimeStamp ASC").execute();
    }

    public static List<EventRecord> getThisDayAllEvents(long from,long to){
        return new Select().from(EventRecord.class).
                where(" startDateTimeStamp >= ? AND startDateTimeStamp < ? AND repeat_type = ?",
                        from,to,"0").orderBy("startDateTimeStamp ASC").execute();
    }


    /**
     * Takes the 20 nearest earlier events, newest first, and filters them afterwards. It can
     * therefore return fewer than 20 even when more qualifying rows exist further back.
     */
    public static List<EventRecord> getForwardAllEvent(long timeStamp) {
        List<EventRecord> eventRecords = new ArrayList<>();
        List<EventRecord> events =  new Select().from(EventRecord.class).
                where("startDateTimeStamp < ? AND repeat_type = ?",
                        timeStamp,"0").orderBy("startDateTimeStamp DESC").limit(20).execute();
        if (events != null) {
            for (EventRecord eventRecord : events) {
                //过滤掉其他成员创建的事件
                if (eventRecord.uid.equals(eventRecord.calendarGroupId)) {
                    eventRecords.add(eventRecord);
                }
            }
        }
        return eventRecords;
    }

    /**
     * Mirror of getForwardAllEvent: strictly later than timeStamp, oldest first, limited to 20
     * before filtering.
     */
    public static List<EventRecord> getBackAllEvent(long timeStamp) {
        List<EventRecord> eventRecords = new ArrayList<>();
        List<EventRecord> events = new Select().from(EventRecord.class).
                where("startDateTimeStamp > ? AND repeat_type = ?",timeStamp,"0")
                .orderBy("startDateTimeStamp ASC").limit(20).execute();
        if (events != null) {
            for (EventRecord eventRecord : events) {
                //过滤掉其他成员创建的事件
                if (eventRecord.uid.equals(eventRecord.calendarGroupId)) {
                    eventRecords.add(eventRecord);
                }
            }
        }
        return eventRecords;
    }

    /**
     * Per-user paging with no uid/calendarGroupId filter; the limit of 20 applies to the final
     * result.
     */
    public static List<EventRecord> getForwardEventByUid(long timeStamp,String uid) {
        return new Select().from(EventRecord.class).
                where("startDateTimeStamp < ? AND uid = ? AND repeat_type = ?",
                        timeStamp, uid,"0").orderBy("startDateTimeStamp DESC").limit(20).execute();
    }

    public static List<EventRecord> getBackEventByUid(long timeStamp,String uid) {
        return new Select().from(EventRecord.class).
                where("startDateTimeStamp > ? AND uid = ? AND repeat_type = ?",
                        timeStamp, uid,"0").orderBy("startDateTimeStamp ASC").limit(20).execute();
    }

    /**
     * No repeat_type filter and no limit: every row for the uid that starts before timeStamp.
     */
    public static List<EventRecord> getBeforeEventByUid(String uid, long timeStamp) {
        return new Select().from(EventRecord.class).
                where("uid = ? AND startDateTimeStamp < ?", uid, timeStamp).execute();
    }

    /**
     * Exact-match lookup on eid and start time; null when absent.
     */
    public static EventRecord EventByEidAndStartTime(String eid, long startDate) {
        return new Select().from(EventRecord.class).
                where("eid = ? AND startDateTimeStamp = ?", eid, startDate).executeSingle();
    }
}
