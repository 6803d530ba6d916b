// Backend stand-in (for the app's own backend server): the event commands (create, edit, members'
// answers, month lists with versions, schedule pages, search, sharing, event notices).
package backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Answers in the shapes of the app's model.EventListGroup, EventDetail (EventDetailRoot fields
 * with operate), ScheduleEvent, ScheduleSearch, EventNotifyRoot and ResultRoot.
 *
 * <p>An event belongs to its creator's calendar, or to a calendar group (groupId). Its members
 * are the creator and the users invited by user id or phone number (or by sharing), each with a
 * state: invited, accepted, declined, quit or applied (asked to join an event that needs the
 * creator's approval). A user sees an event in their own calendar (userId = their uid)
 * while they are its creator or an invited or accepted member; every member of a calendar group
 * sees the group's events in the group's calendar (userId = the group id).</p>
 *
 * <p>Month lists (db.EventDbHelper.applyEventGroup): the app sends month=yyyyMM and, per
 * calendar C, "C_notRepeatVersion" (that month) and "C_repeatVersion". For each of the user's
 * calendars whose version differs from the current one (a digest of what the user sees there),
 * the answer holds the whole content (notRepeatEventsReplaceAll: the month's single events;
 * repeatEventsReplaceAll: all repeating events) and, in the *DeleteAll lists, the events once
 * sent to the user for that calendar that the user no longer sees there (calendars of groups the
 * user left count too; an event still seen in another calendar is sent again for that one, as
 * deletions remove every copy). versions holds the current versions.</p>
 *
 * <p>Operation codes (button_state of event_operate_group): "1" accept an invitation, "5"
 * decline it, "3" quit, "2" cancel (creator, the members are told), "4" delete (creator), "8"
 * join an event one was shown, "9" ask to join (memo: the message; for events whose verifyType is
 * "1"), "7_uid" approve uid's request (creator; the code the request's notice carries). The
 * event's currentState.buttonState is the code of the action the viewer can take.</p>
 *
 * <p>Members hear of changes by chat CMD messages from ChatRelay.NOTICE_EVENT ("type" of
 * enums.MsgTypeEnum: 3 invited, 4 someone asks to join, 6 member joined, 7 member left, 8 event
 * edited, 9 event cancelled; attributes eid and startDateTimeStamp), and by items of their
 * event_notify_list. Group events also tell the group's members (NOTICE_GROUP, 30 created, 31
 * changed). Each event may have a chat group (description "1") of its creator and accepted
 * members.</p>
 */
public final class EventCommands {

    static final String TYPE_INVITE = "3";
    static final String TYPE_APPLY = "4";
    static final String TYPE_MEMBER_ADD = "6";
    static final String TYPE_MEMBER_QUIT = "7";
    static final String TYPE_EDIT = "8";
    static final String TYPE_CANCEL = "9";
    static final String TYPE_SHARE = "10";

    static final String OP_ACCEPT = "1";
    static final String OP_CANCEL = "2";
    static final String OP_QUIT = "3";
    static final String OP_DELETE = "4";
    static final String OP_DECLINE = "5";
    static final String OP_APPROVE = "7";
    static final String OP_JOIN = "8";
    static final String OP_APPLY = "9";

    /** EventNotify.inviteType: an invitation to accept, a request to approve, news. */
    static final String NOTIFY_INVITE = "2";
    static final String NOTIFY_APPLY = "5";
    static final String NOTIFY_NEWS = "0";

    static final String CREATOR = "creator";
    static final String INVITED = "invited";
    static final String ACCEPTED = "accepted";
    static final String DECLINED = "declined";
    static final String QUIT = "quit";
    static final String APPLIED = "applied";

    static final long DAY = 24L * 60 * 60 * 1000;
    static final int TITLE_MAX = 50;
    static final int SEARCH_PAGE_SIZE = 10;
    static final int MAX_PICTURES = 3;

    private EventCommands() {
    }

    public static void register(BackendServer server) {
        server.register("create_event_group", EventCommands::createEvent);
        server.register("fast_create_event_group", EventCommands::fastCreateEvent);
        server.register("modify_event_group", EventCommands::modifyEvent);
        server.register("event_operate_group", EventCommands::operateEvent);
        server.register("event_detail_group", EventCommands::eventDetail);
        server.register("event_list_group", EventCommands::eventList);
        server.register("event_list_limit", EventCommands::scheduleList);
        server.register("event_list_group_limit", EventCommands::scheduleList);
        server.register("list_member", EventCommands::listMember);
        server.register("search_event", EventCommands::searchEvent);
        server.register("event_share_group", EventCommands::shareEvent);
        server.register("event_notify_list", EventCommands::eventNotifyList);
        server.register("delete_notify", EventCommands::deleteNotify);
    }

    // ------------------------------------------------------------------ data

    static final class Member {
        final String uid;
        String state;
        /** Who invited them ("" for the creator or someone who joined by themselves). */
        String inviter = "";
        long time;
        String memo = "";

        Member(String uid, String state, long time) {
            this.uid = uid;
            this.state = state;
            this.time = time;
        }

        boolean in() {
            return CREATOR.equals(state) || INVITED.equals(state) || ACCEPTED.equals(state);
        }

        boolean joined() {
            return CREATOR.equals(state) || ACCEPTED.equals(state);
        }
    }

    static final class Event {
        final String eid;
        final String creator;
        final long createTime;
        String groupId = "";
        String title = "";
        String summary = "";
        String gps = "";
        String gpsAddress = "";
        String addressName = "";
        String province = "";
        String city = "";
        String zoomLevel = "";
        String createFrom = "";
        long start;
        /** -1: no end. */
        long end = -1;
        boolean allDay;
        String repeatType = "0";
        String verifyType = "0";
        String alarm = "";
        String alarmText = "";
        String alarmDesc = "";
        /** {url, width, height} of each picture. */
        final List<String[]> album = new ArrayList<String[]>();
        String chatGroupId = "";
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
        boolean cancelled;
        boolean deleted;
        long version;
        /** "uid|calendar" of every calendar the event was sent to a user in. */
        final Set<String> sent = new LinkedHashSet<String>();

        Event(String eid, String creator, long createTime) {
            this.eid = eid;
            this.creator = creator;
            this.createTime = createTime;
        }

        boolean repeats() {
            return !"0".equals(repeatType);
        }

        boolean gone() {
            return cancelled || deleted;
        }

        long duration() {
            return end < 0 ? 0 : end - start;
        }
    }

    static final class Notice {
        final String id;
        final String to;
        final String eid;
        final String type;
        final String actor;
        final String content;
        final String inviteType;
        /** The applicant a request notice is about. */
        final String about;
        final long occurrence;
        final long time;
        boolean deleted;

        Notice(String id, String to, String eid, String type, String actor, String content, String inviteType,
               String about, long occurrence, long time) {
            this.id = id;
            this.to = to;
            this.eid = eid;
            this.type = type;
            this.actor = actor;
            this.content = content;
            this.inviteType = inviteType;
            this.about = about;
            this.occurrence = occurrence;
            this.time = time;
        }
    }

    /** The events of a Store (Store.part); everything is done with the store locked. */
    public static final class Events {
        final Store store;
        final Map<String, Event> events = new LinkedHashMap<String, Event>();
        final List<Notice> notices = new ArrayList<Notice>();
        /** Event versions; starts at the clock so versions of an earlier run are older. */
        private long clock = System.currentTimeMillis();

        public Events(Store store) {
            this.store = store;
        }

        long tick() {
            return ++clock;
        }
    }

    static Events events(Request req) {
        return req.store().part(Events.class);
    }

    static GroupCommands.Groups groups(Request req) {
        return req.store().part(GroupCommands.Groups.class);
    }

    // ------------------------------------------------------------------ create and edit

    /**
     * Signed in; title, startDate ("yyyy-MM-dd HH:mm"), endDate ("" none), gps ("lng,lat"),
     * gpsName, detail, userIdList and phoneList (members, joined by ','), repeatType ("0"/"" none,
     * 1..6, 8), verifyType ("1": joining needs approval), alarm (seconds before the start, "-1"
     * none; "" with alarmText "yyyy-MM-dd HH:mm" for a set time), alarmText, alarmDesc, province,
     * city, createFrom, needChatgroup ("0": no chat group), isAlldayEvent, groupId (a calendar
     * group, or ""/the user's uid for the own calendar), zoomLevel, addressName, month (yyyyMM),
     * the month versions, files eventPic1..3 → EventListGroup of that month.
     */
    static Object createEvent(Request req) throws ApiError, IOException {
        Account me = req.requireUser();
        Event e = newEvent(req, me);
        readFields(req, e, true);
        readPictures(req, e);
        String chatId = "0".equals(req.get("needChatgroup", "1").trim()) ? ""
                : ChatRelay.get().createGroup(null, e.title, "1", me.chatName, new ArrayList<String>());
        GroupCommands.After after = new GroupCommands.After();
        Map<String, Object> answer;
        synchronized (req.store()) {
            e.chatGroupId = chatId;
            Events ev = events(req);
            ev.events.put(e.eid, e);
            e.version = ev.tick();
            inviteAll(req, after, e, me, memberAccounts(req, me, e));
            tellGroup(req, after, e, me, GroupCommands.TYPE_EVENT_CREATE, me.userNick + "创建了事件「" + e.title + "」");
            answer = sync(req, me, month(req, e.start));
        }
        after.run();
        BackendServer.log("event " + e.eid + " created by " + me.uid + ": " + e.title);
        return ok(answer, "创建成功");
    }

    /**
     * Signed in; title, startDate ("yyyy-MM-dd", an all-day event; or "yyyy-MM-dd HH:mm"),
     * groupId, userIdList → EventDetail of the new event (with a chat group).
     */
    static Object fastCreateEvent(Request req) throws ApiError {
        Account me = req.requireUser();
        Event e = newEvent(req, me);
        e.title = title(req);
        String date = req.require("startDate", "请选择日期");
        e.allDay = !date.trim().contains(" ");
        e.start = e.allDay ? dayStart(parseDay(date)) : parseTime(date);
        e.groupId = calendarGroup(req, me, req.get("groupId", ""));
        String chatId = ChatRelay.get().createGroup(null, e.title, "1", me.chatName, new ArrayList<String>());
        GroupCommands.After after = new GroupCommands.After();
        Map<String, Object> answer = Json.ok("创建成功");
        synchronized (req.store()) {
            e.chatGroupId = chatId;
            Events ev = events(req);
            ev.events.put(e.eid, e);
            e.version = ev.tick();
            inviteAll(req, after, e, me, memberAccounts(req, me, e));
            tellGroup(req, after, e, me, GroupCommands.TYPE_EVENT_CREATE, me.userNick + "创建了事件「" + e.title + "」");
            answer.putAll(detailFields(req, e, me, e.start));
        }
        after.run();
        return answer;
    }

    /**
     * Signed in, the creator; eid and the fields of create_event_group → EventListGroup of the
     * month. userIdList and phoneList add members (the ones there stay); new pictures replace the
     * old ones. The members get notice 8, new members notice 3.
     */
    static Object modifyEvent(Request req) throws ApiError, IOException {
        Account me = req.requireUser();
        Event e = findEvent(req, req.require("eid", "缺少事件id"));
        synchronized (req.store()) {
            if (!e.creator.equals(me.uid)) {
                throw ApiError.failed("只有创建者可以修改事件");
            }
            if (e.gone()) {
                throw ApiError.failed("该事件已取消");
            }
        }
        Event edited = new Event(e.eid, e.creator, e.createTime);
        readFields(req, edited, false);
        boolean newPictures = false;
        for (int i = 1; i <= MAX_PICTURES; i++) {
            Upload u = req.file("eventPic" + i);
            newPictures |= u != null && u.data.length > 0;
        }
        if (newPictures) {
            readPictures(req, edited);
        }
        GroupCommands.After after = new GroupCommands.After();
        Map<String, Object> answer;
        synchronized (req.store()) {
            boolean renamed = !e.title.equals(edited.title);
            String oldGroup = e.groupId;
            e.title = edited.title;
            e.start = edited.start;
            e.end = edited.end;
            e.allDay = edited.allDay;
            e.gps = edited.gps;
            e.gpsAddress = edited.gpsAddress;
            e.summary = edited.summary;
            e.repeatType = edited.repeatType;
            e.verifyType = edited.verifyType;
            e.alarm = edited.alarm;
            e.alarmText = edited.alarmText;
            e.alarmDesc = edited.alarmDesc;
            e.province = edited.province;
            e.city = edited.city;
            e.groupId = edited.groupId;
            e.zoomLevel = edited.zoomLevel;
            e.addressName = edited.addressName;
            if (newPictures) {
                e.album.clear();
                e.album.addAll(edited.album);
            }
            e.version = events(req).tick();
            String text = me.userNick + "修改了事件「" + e.title + "」";
            for (Member m : new ArrayList<Member>(e.members.values())) {
                if (m.in() && !m.uid.equals(me.uid)) {
                    eventNotice(req, after, m.uid, e, TYPE_EDIT, me, text, NOTIFY_NEWS, "", e.start, true);
                }
            }
            inviteAll(req, after, e, me, memberAccounts(req, me, e));
            if (!oldGroup.isEmpty() && !oldGroup.equals(e.groupId)) {
                tellGroup(req, after, e, me, oldGroup, GroupCommands.TYPE_EVENT_UPDATE, text);
            }
            tellGroup(req, after, e, me, GroupCommands.TYPE_EVENT_UPDATE, text);
            if (renamed && !e.chatGroupId.isEmpty()) {
                final String chatId = e.chatGroupId;
                final String title = e.title;
                after.add(new Runnable() {
                    @Override
                    public void run() {
                        ChatRelay.get().createGroup(chatId, title, "1", null, null);
                    }
                });
            }
            answer = sync(req, me, month(req, e.start));
        }
        after.run();
        return ok(answer, "修改成功");
    }

    // ------------------------------------------------------------------ members' answers

    /**
     * Signed in; eid, button_state (the operation code, see the class comment), operate_all,
     * start_date (yyyy-MM-dd of the occurrence), memo, month (yyyyMM, may be empty), the month
     * versions → EventListGroup of that month (empty lists without a month).
     */
    static Object operateEvent(Request req) throws ApiError {
        Account me = req.requireUser();
        String code = req.require("button_state", "缺少操作");
        Events ev = events(req);
        Event e;
        synchronized (req.store()) {
            e = ev.events.get(req.require("eid", "缺少事件id"));
            if (e == null || (e.deleted && !OP_DELETE.equals(code) && !OP_CANCEL.equals(code))) {
                throw ApiError.failed("该事件已被删除");
            }
        }
        GroupCommands.After after = new GroupCommands.After();
        String msg;
        Map<String, Object> answer;
        synchronized (req.store()) {
            long occurrence = occurrence(e, req.get("start_date", ""));
            Member mine = e.members.get(me.uid);
            if (OP_DELETE.equals(code) || OP_CANCEL.equals(code)) {
                if (!e.creator.equals(me.uid)) {
                    throw ApiError.failed("只有创建者可以取消事件");
                }
                if (!e.gone()) {
                    e.cancelled = true;
                    String text = me.userNick + "取消了事件「" + e.title + "」";
                    for (Member m : e.members.values()) {
                        if (m.in() && !m.uid.equals(me.uid)) {
                            eventNotice(req, after, m.uid, e, TYPE_CANCEL, me, text, NOTIFY_NEWS, "", occurrence, true);
                        }
                    }
                    tellGroup(req, after, e, me, GroupCommands.TYPE_EVENT_UPDATE, text);
                    destroyChat(after, e);
                }
                if (OP_DELETE.equals(code)) {
                    e.deleted = true;
                }
                e.version = ev.tick();
                msg = OP_DELETE.equals(code) ? "已删除" : "已取消";
            } else if (e.gone()) {
                throw ApiError.failed("该事件已取消");
            } else if (OP_ACCEPT.equals(code) || OP_JOIN.equals(code)) {
                if (mine != null && mine.joined()) {
                    msg = "你已参加该事件";
                } else if (OP_ACCEPT.equals(code) && (mine == null || !(INVITED.equals(mine.state) || DECLINED.equals(mine.state)))) {
                    throw ApiError.failed("没有待接受的邀请");
                } else if (OP_JOIN.equals(code) && "1".equals(e.verifyType) && mine == null) {
                    throw ApiError.failed("该事件需要创建者验证，请申请加入");
                } else {
                    join(req, after, e, me, mine, occurrence, null);
                    msg = OP_ACCEPT.equals(code) ? "已接受" : "已加入";
                }
            } else if (OP_DECLINE.equals(code)) {
                if (mine == null || !INVITED.equals(mine.state)) {
                    throw ApiError.failed("没有待接受的邀请");
                }
                mine.state = DECLINED;
                mine.time = System.currentTimeMillis();
                e.version = ev.tick();
                tellMembers(req, after, e, me, TYPE_MEMBER_QUIT, me.userNick + "拒绝了事件「" + e.title + "」", occurrence);
                msg = "已拒绝";
            } else if (OP_QUIT.equals(code)) {
                if (e.creator.equals(me.uid)) {
                    throw ApiError.failed("创建者不能退出事件，请取消事件");
                }
                if (mine == null || !mine.in()) {
                    throw ApiError.failed("你不是该事件的成员");
                }
                mine.state = QUIT;
                mine.time = System.currentTimeMillis();
                e.version = ev.tick();
                leaveChat(req, after, e, me);
                tellMembers(req, after, e, me, TYPE_MEMBER_QUIT, me.userNick + "退出了事件「" + e.title + "」", occurrence);
                msg = "已退出";
            } else if (OP_APPLY.equals(code)) {
                if (mine != null && mine.joined()) {
                    throw ApiError.failed("你已参加该事件");
                }
                if (mine == null) {
                    mine = new Member(me.uid, APPLIED, System.currentTimeMillis());
                    e.members.put(me.uid, mine);
                }
                mine.state = APPLIED;
                mine.memo = req.get("memo", "").trim();
                mine.time = System.currentTimeMillis();
                e.version = ev.tick();
                String text = me.userNick + "申请参加事件「" + e.title + "」" + (mine.memo.isEmpty() ? "" : "：" + mine.memo);
                eventNotice(req, after, e.creator, e, TYPE_APPLY, me, text, NOTIFY_APPLY, me.uid, occurrence, true);
                msg = "已发送申请";
            } else if (code.startsWith(OP_APPROVE + "_")) {
                if (!e.creator.equals(me.uid)) {
                    throw ApiError.failed("只有创建者可以通过申请");
                }
                String uid = code.substring(2);
                Member m = e.members.get(uid);
                Account a = req.store().account(uid);
                if (m == null || a == null || !(APPLIED.equals(m.state) || m.joined())) {
                    throw ApiError.failed("没有该申请");
                }
                if (APPLIED.equals(m.state)) {
                    join(req, after, e, a, m, occurrence, me.uid);
                    eventNotice(req, after, a.uid, e, TYPE_MEMBER_ADD, me,
                            me.userNick + "通过了你参加「" + e.title + "」的申请", NOTIFY_NEWS, "", occurrence, true);
                }
                msg = "已通过";
            } else {
                throw ApiError.failed("未知操作: " + code);
            }
            String month = monthField(req.get("month", ""));
            answer = month == null ? emptySync() : sync(req, me, month);
        }
        after.run();
        return ok(answer, msg);
    }

    /** Signed in; eid → memberList (the model's member fields) and totalCount of the event. */
    static Object listMember(Request req) throws ApiError {
        Account me = req.requireUser();
        Event e = findEvent(req, req.require("eid", "缺少事件id"));
        Map<String, Object> m = Json.ok("");
        synchronized (req.store()) {
            m.put("eid", e.eid);
            m.put("memberList", memberList(req, e, me));
            m.put("totalCount", String.valueOf(count(e, false)));
        }
        return m;
    }

    // ------------------------------------------------------------------ reading

    /**
     * Signed in; eid and startDate (yyyy-MM-dd of the occurrence), or chatgroupId; version →
     * EventDetail. operate is "update" when the event is in one of the viewer's calendars (the
     * app stores it) and "show" otherwise. When the version is the event's current one and the
     * app has it, the answer has no eid (the app keeps what it has).
     */
    static Object eventDetail(Request req) throws ApiError {
        Account me = req.requireUser();
        Events ev = events(req);
        Map<String, Object> m = Json.ok("");
        synchronized (req.store()) {
            Event e = null;
            String chatId = req.get("chatgroupId", "").trim();
            if (req.get("eid", "").trim().length() > 0) {
                e = ev.events.get(req.get("eid").trim());
            } else if (chatId.length() > 0) {
                for (Event x : ev.events.values()) {
                    if (x.chatGroupId.equals(chatId)) {
                        e = x;
                    }
                }
            } else {
                throw ApiError.failed("缺少事件id");
            }
            if (e == null || e.deleted) {
                throw ApiError.failed("该事件不存在或已被删除");
            }
            String cal = calendarOf(req, e, me.uid);
            if (cal != null && req.getLong("version", 0) == e.version && e.sent.contains(me.uid + "|" + cal)) {
                m.put("operate", "update");
                return m;
            }
            m.putAll(detailFields(req, e, me, occurrence(e, req.get("startDate", ""))));
        }
        return m;
    }

    /** Signed in; month (yyyyMM), the month versions → EventListGroup. */
    static Object eventList(Request req) throws ApiError {
        Account me = req.requireUser();
        String month = monthField(req.require("month", "缺少月份"));
        if (month == null) {
            throw ApiError.failed("月份格式错误");
        }
        synchronized (req.store()) {
            return ok(sync(req, me, month), "");
        }
    }

    /**
     * Signed in; groupId ("-1": all the user's calendars; else the user's uid or a group id),
     * month (yyyyMM), more ("1": that month or the next one with events, "0": that month or the
     * previous one with events) → ScheduleEvent: month (the month found), hasEvent ("1" found),
     * total ("1" when the calendars have any single event at all) and the month's single events in
     * notRepeatEventsReplace (versions empty: the calendar keeps its own month versions).
     */
    static Object scheduleList(Request req) throws ApiError {
        Account me = req.requireUser();
        String month = monthField(req.require("month", "缺少月份"));
        if (month == null) {
            throw ApiError.failed("月份格式错误");
        }
        boolean later = !"0".equals(req.get("more", "1").trim());
        String groupId = req.get("groupId", "-1").trim();
        Map<String, Object> m = emptySync();
        synchronized (req.store()) {
            List<String> cals = calendarsOf(req, me.uid);
            if (!"-1".equals(groupId) && !"1".equals(groupId) && !groupId.isEmpty()) {
                if (!cals.contains(groupId)) {
                    throw ApiError.failed("没有该日历");
                }
                cals = Collections.singletonList(groupId);
            }
            TreeSet<String> months = new TreeSet<String>();
            List<Event> found = new ArrayList<Event>();
            for (Event e : events(req).events.values()) {
                String cal = calendarOf(req, e, me.uid);
                if (cal != null && cals.contains(cal) && !e.repeats()) {
                    months.add(month(req, e.start));
                    found.add(e);
                }
            }
            String hit = later ? months.ceiling(month) : months.floor(month);
            List<Object> list = new ArrayList<Object>();
            if (hit != null) {
                sortByStart(found);
                for (Event e : found) {
                    if (month(req, e.start).equals(hit)) {
                        list.add(view(req, e, me, calendarOf(req, e, me.uid), e.start, true));
                    }
                }
            }
            m.put("month", hit != null ? hit : month);
            m.put("notRepeatEventsReplace", list);
            m.put("hasEvent", hit != null ? "1" : "0");
            m.put("total", months.isEmpty() ? "0" : "1");
        }
        return ok(m, "");
    }

    /**
     * Signed in; q (words of title, summary or address; may be empty), member_list (a uid: only
     * events that user takes part in), group_list ("-1": all calendars, else the user's uid or a
     * group id), cPage (from 1) → ScheduleSearch, newest first, 10 a page. Matches in title and
     * summary are marked with a font tag (the app shows them as HTML).
     */
    static Object searchEvent(Request req) throws ApiError {
        Account me = req.requireUser();
        String q = req.get("q", "").trim();
        String member = req.get("member_list", "").trim();
        String group = req.get("group_list", "-1").trim();
        int page = Math.max(1, req.getInt("cPage", 1));
        List<Object> list = new ArrayList<Object>();
        int total;
        synchronized (req.store()) {
            List<Event> found = new ArrayList<Event>();
            for (Event e : events(req).events.values()) {
                String cal = calendarOf(req, e, me.uid);
                if (cal == null || (!group.isEmpty() && !"-1".equals(group) && !"1".equals(group) && !group.equals(cal))) {
                    continue;
                }
                if (!member.isEmpty()) {
                    Member m = e.members.get(member);
                    if (m == null || !m.in()) {
                        continue;
                    }
                }
                if (!q.isEmpty() && !matches(e, q)) {
                    continue;
                }
                found.add(e);
            }
            sortByStart(found);
            Collections.reverse(found);
            total = found.size();
            for (int i = (page - 1) * SEARCH_PAGE_SIZE; i < found.size() && i < page * SEARCH_PAGE_SIZE; i++) {
                Event e = found.get(i);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("startTimeTimestamp", e.start);
                m.put("repeatType", e.repeatType);
                m.put("endTimeTimestamp", String.valueOf(e.end));
                m.put("eid", e.eid);
                m.put("title", mark(e.title, q));
                String cal = calendarOf(req, e, me.uid);
                GroupCommands.Group g = groups(req).groups.get(cal);
                m.put("groupList", g != null ? g.name : "我的日历");
                m.put("allDayEvent", e.allDay ? "1" : "0");
                m.put("memberList", memberNames(req, e));
                m.put("detailDesc", mark(e.summary, q));
                m.put("status", e.cancelled ? "1" : "0");
                list.add(m);
            }
        }
        Map<String, Object> m = Json.ok("");
        m.put("totalItem", String.valueOf(total));
        m.put("pageSize", String.valueOf(SEARCH_PAGE_SIZE));
        m.put("cPage", String.valueOf(page));
        m.put("events", list);
        return m;
    }

    // ------------------------------------------------------------------ sharing

    /**
     * Signed in; eid, type ("1": to the users or calendar groups in user_id_list; "3": shared
     * outside, e.g. to WeChat, nothing to send), start_date, user_id_list, title → EventListGroup
     * (empty lists). Each user gets a share message (type 10: title, eid, startDateTimeStamp, uid,
     * userNick) and, when not a member yet, an invitation (notice 3, the event in their calendar
     * until they decline); a calendar group gets the share message in its chat group.
     */
    static Object shareEvent(Request req) throws ApiError {
        Account me = req.requireUser();
        String type = req.get("type", "1").trim();
        Events ev = events(req);
        GroupCommands.After after = new GroupCommands.After();
        int sentCount = 0;
        synchronized (req.store()) {
            Event e = ev.events.get(req.require("eid", "缺少事件id"));
            if (e == null || e.gone()) {
                throw ApiError.failed("该事件不存在或已取消");
            }
            long occurrence = occurrence(e, req.get("start_date", ""));
            if (!"3".equals(type)) {
                Map<String, String> attrs = new LinkedHashMap<String, String>();
                attrs.put("title", e.title);
                attrs.put("eid", e.eid);
                attrs.put("startDateTimeStamp", String.valueOf(occurrence));
                attrs.put("uid", me.uid);
                attrs.put("userNick", me.userNick);
                String text = me.userNick + "分享了事件「" + e.title + "」 " + formatTime(occurrence, e.allDay);
                List<Account> invite = new ArrayList<Account>();
                for (String id : GroupCommands.ids(req.get("user_id_list", ""))) {
                    GroupCommands.Group g = groups(req).groups.get(id);
                    Account a = req.store().account(id);
                    if (g != null && g.isMember(me.uid) && !g.chatGroupId.isEmpty()) {
                        sendText(after, g.chatGroupId, true, me.chatName, text, attrs);
                        sentCount++;
                    } else if (a != null && a != me) {
                        sendText(after, a.chatName, false, me.chatName, text, attrs);
                        Member m = e.members.get(a.uid);
                        if (m == null || !m.in()) {
                            invite.add(a);
                        }
                        sentCount++;
                    }
                }
                if (sentCount == 0) {
                    throw ApiError.failed("请选择分享对象");
                }
                if (!invite.isEmpty()) {
                    inviteAll(req, after, e, me, invite);
                }
            }
        }
        after.run();
        Map<String, Object> m = emptySync();
        m.put("month", new SimpleDateFormat("yyyyMM").format(new Date()));
        return ok(m, "分享成功");
    }

    // ------------------------------------------------------------------ notices

    /**
     * Signed in → EventNotifyRoot: the user's event notices, newest first. inviteStatus follows
     * the member's state (enums.EventInviteEnum: 0 waiting, 1 accepted, 2 declined, 3 expired,
     * 4 cancelled); buttonState is the code the notice's action sends.
     */
    static Object eventNotifyList(Request req) throws ApiError {
        Account me = req.requireUser();
        Events ev = events(req);
        List<Object> list = new ArrayList<Object>();
        synchronized (req.store()) {
            for (int i = ev.notices.size() - 1; i >= 0; i--) {
                Notice n = ev.notices.get(i);
                Event e = ev.events.get(n.eid);
                if (!n.to.equals(me.uid) || n.deleted || e == null) {
                    continue;
                }
                Account actor = req.store().account(n.actor);
                String status = "";
                String button = "";
                if (NOTIFY_INVITE.equals(n.inviteType)) {
                    status = answerStatus(e, e.members.get(n.to), INVITED);
                    button = OP_ACCEPT;
                } else if (NOTIFY_APPLY.equals(n.inviteType)) {
                    status = answerStatus(e, e.members.get(n.about), APPLIED);
                    button = OP_APPROVE + "_" + n.about;
                } else if (TYPE_CANCEL.equals(n.type)) {
                    status = "4";
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("eid", e.eid);
                m.put("eventTitle", e.title);
                m.put("notifyId", n.id);
                m.put("subType", n.type);
                m.put("uid", n.actor);
                m.put("userNick", actor == null ? "" : actor.userNick);
                m.put("avatar", actor == null ? "" : actor.avatar);
                m.put("content", n.content);
                m.put("inviteType", n.inviteType);
                m.put("inviteId", n.id);
                m.put("inviteStatus", status);
                m.put("buttonState", button);
                m.put("orderTime", String.valueOf(n.time));
                m.put("chatgroupId", e.chatGroupId);
                m.put("startDateTimeStamp", String.valueOf(n.occurrence));
                m.put("isUserInviter", e.creator.equals(me.uid) ? "1" : "0");
                list.add(m);
            }
        }
        Map<String, Object> m = Json.ok("");
        m.put("eventNotifys", list);
        return m;
    }

    /** Signed in; notifyId → ResultRoot: deletes one of the user's event or group notices. */
    static Object deleteNotify(Request req) throws ApiError {
        Account me = req.requireUser();
        String id = req.require("notifyId", "缺少通知id");
        synchronized (req.store()) {
            for (Notice n : events(req).notices) {
                if (n.id.equals(id) && n.to.equals(me.uid) && !n.deleted) {
                    n.deleted = true;
                    return Json.ok("已删除");
                }
            }
            if (groups(req).deleteNotice(me.uid, id)) {
                return Json.ok("已删除");
            }
        }
        throw ApiError.failed("通知不存在");
    }

    // ------------------------------------------------------------------ for GroupCommands

    /** The events of a group as viewer sees them, soonest first (store locked inside). */
    static List<Object> groupEventViews(Request req, Account viewer, String groupId) {
        List<Object> l = new ArrayList<Object>();
        synchronized (req.store()) {
            List<Event> found = new ArrayList<Event>();
            for (Event e : events(req).events.values()) {
                if (groupId.equals(e.groupId) && !e.gone()) {
                    found.add(e);
                }
            }
            sortByStart(found);
            for (Event e : found) {
                String cal = calendarOf(req, e, viewer.uid);
                l.add(view(req, e, viewer, cal != null ? cal : groupId, e.start, false));
            }
        }
        return l;
    }

    // ------------------------------------------------------------------ month lists

    /** The EventListGroup of month for me (store locked). */
    static Map<String, Object> sync(Request req, Account me, String month) {
        Events ev = events(req);
        Map<String, Object> m = emptySync();
        Map<String, String> versions = new LinkedHashMap<String, String>();
        @SuppressWarnings("unchecked")
        List<Object> nrReplace = (List<Object>) m.get("notRepeatEventsReplaceAll");
        @SuppressWarnings("unchecked")
        List<Object> nrDelete = (List<Object>) m.get("notRepeatEventsDeleteAll");
        @SuppressWarnings("unchecked")
        List<Object> rReplace = (List<Object>) m.get("repeatEventsReplaceAll");
        @SuppressWarnings("unchecked")
        List<Object> rDelete = (List<Object>) m.get("repeatEventsDeleteAll");
        Set<String> replaced = new LinkedHashSet<String>();
        Set<String> deleted = new LinkedHashSet<String>();
        List<String> cals = calendarsOf(req, me.uid);
        // Groups the user left (or that were disbanded): their events are deleted from the app.
        for (GroupCommands.Group g : groups(req).groups.values()) {
            if (g.everMembers.contains(me.uid) && !cals.contains(g.id)) {
                cals.add(g.id);
            }
        }
        for (String cal : cals) {
            List<Event> single = new ArrayList<Event>();
            List<Event> repeating = new ArrayList<Event>();
            List<Object> goneIds = new ArrayList<Object>();
            for (Event e : ev.events.values()) {
                String c = calendarOf(req, e, me.uid);
                if (cal.equals(c)) {
                    if (e.repeats()) {
                        repeating.add(e);
                    } else if (month(req, e.start).equals(month)) {
                        single.add(e);
                    }
                } else if (e.sent.contains(me.uid + "|" + cal)) {
                    goneIds.add(e.eid);
                }
            }
            sortByStart(single);
            sortByStart(repeating);
            List<Object> singleViews = new ArrayList<Object>();
            for (Event e : single) {
                singleViews.add(view(req, e, me, cal, e.start, false));
            }
            List<Object> repeatViews = new ArrayList<Object>();
            for (Event e : repeating) {
                repeatViews.add(view(req, e, me, cal, e.start, false));
            }
            String gone = Json.write(goneIds);
            String nrVersion = String.valueOf(GroupCommands.digest(month + Json.write(singleViews) + gone));
            String rVersion = String.valueOf(GroupCommands.digest(Json.write(repeatViews) + gone));
            versions.put(cal + "_notRepeatVersion", nrVersion);
            versions.put(cal + "_repeatVersion", rVersion);
            if (!nrVersion.equals(req.get(cal + "_notRepeatVersion", "").trim())) {
                for (Event e : single) {
                    nrReplace.add(view(req, e, me, cal, e.start, true));
                    replaced.add(e.eid);
                }
                for (Object id : goneIds) {
                    nrDelete.add(deletedEntry((String) id, cal));
                    deleted.add((String) id);
                }
            }
            if (!rVersion.equals(req.get(cal + "_repeatVersion", "").trim())) {
                for (Event e : repeating) {
                    rReplace.add(view(req, e, me, cal, e.start, true));
                    replaced.add(e.eid);
                }
                for (Object id : goneIds) {
                    rDelete.add(deletedEntry((String) id, cal));
                    deleted.add((String) id);
                }
            }
        }
        // Deletions remove every copy of an event; one still seen elsewhere is sent again.
        for (String eid : deleted) {
            Event e = ev.events.get(eid);
            String c = calendarOf(req, e, me.uid);
            if (c != null && !replaced.contains(eid)) {
                (e.repeats() ? rReplace : nrReplace).add(view(req, e, me, c, e.start, true));
            }
        }
        m.put("month", month);
        m.put("versions", versions);
        return m;
    }

    /** An EventListGroup with empty lists and versions. */
    static Map<String, Object> emptySync() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("month", "");
        m.put("versions", new LinkedHashMap<String, String>());
        m.put("notRepeatEventsReplace", new ArrayList<Object>());
        m.put("notRepeatEventsDelete", new ArrayList<Object>());
        m.put("notRepeatEventsReplaceAll", new ArrayList<Object>());
        m.put("notRepeatEventsDeleteAll", new ArrayList<Object>());
        m.put("repeatEventsReplaceAll", new ArrayList<Object>());
        m.put("repeatEventsDeleteAll", new ArrayList<Object>());
        return m;
    }

    private static Map<String, Object> deletedEntry(String eid, String cal) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("eid", eid);
        d.put("userId", cal);
        d.put("startDateTimeStamp", 0L);
        return d;
    }

    private static Map<String, Object> ok(Map<String, Object> body, String msg) {
        Map<String, Object> m = Json.ok(msg);
        m.putAll(body);
        return m;
    }

    // ------------------------------------------------------------------ visibility

    /**
     * The calendar uid sees e in: the group's id for members of e's group, uid for its creator and
     * invited or accepted members, else null (also for cancelled events). Store locked.
     */
    static String calendarOf(Request req, Event e, String uid) {
        if (e == null || e.gone()) {
            return null;
        }
        if (!e.groupId.isEmpty()) {
            GroupCommands.Group g = groups(req).groups.get(e.groupId);
            if (g != null && g.isMember(uid)) {
                return g.id;
            }
        }
        Member m = e.members.get(uid);
        return m != null && m.in() ? uid : null;
    }

    /** uid's own calendar, then the groups uid is a member of. */
    static List<String> calendarsOf(Request req, String uid) {
        List<String> l = new ArrayList<String>();
        l.add(uid);
        for (GroupCommands.Group g : groups(req).groupsOf(uid)) {
            l.add(g.id);
        }
        return l;
    }

    // ------------------------------------------------------------------ views

    /** EventDetail fields of e for viewer: operate "update" when in one of their calendars. */
    private static Map<String, Object> detailFields(Request req, Event e, Account viewer, long occurrence) {
        String cal = calendarOf(req, e, viewer.uid);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("operate", cal != null ? "update" : "show");
        m.putAll(view(req, e, viewer, cal != null ? cal : viewer.uid, occurrence, cal != null));
        return m;
    }

    /**
     * The model.EventDetailRoot of e as viewer sees it in calendar cal, for the occurrence
     * starting at occurrence. markSent: the app stores it (remembered for later deletions).
     */
    static Map<String, Object> view(Request req, Event e, Account viewer, String cal, long occurrence,
                                    boolean markSent) {
        if (markSent) {
            e.sent.add(viewer.uid + "|" + cal);
        }
        Member mine = e.members.get(viewer.uid);
        boolean creator = e.creator.equals(viewer.uid);
        long now = System.currentTimeMillis();
        boolean expired = !e.repeats() && (e.end >= 0 ? e.end : e.start + (e.allDay ? DAY : 0)) < now;
        long occEnd = e.end < 0 ? -1 : occurrence + e.duration();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("eid", e.eid);
        m.put("eventType", "1");
        m.put("repeatDays", "");
        m.put("verifyType", e.verifyType);
        m.put("calendarType", e.groupId.isEmpty() ? "1" : "2");
        m.put("calendarGroupId", cal);
        m.put("gps", e.gps);
        m.put("repeatType", e.repeatType);
        m.put("memberList", memberList(req, e, viewer));
        m.put("title", e.title);
        m.put("originEndDateTimeStamp", String.valueOf(e.end));
        m.put("startDateTimeStamp", occurrence);
        m.put("endDateTimeStamp", String.valueOf(occEnd));
        m.put("originStartDateTimeStamp", e.start);
        m.put("addressName", e.addressName);
        m.put("chatgroupId", e.chatGroupId);
        m.put("isExpired", expired ? "1" : "0");
        m.put("signinCount", String.valueOf(count(e, true)));
        m.put("isAllDayEvent", e.allDay ? "1" : "0");
        m.put("alarmList", alarmList(e));
        m.put("isCreator", creator ? "1" : "0");
        m.put("totalCount", String.valueOf(count(e, false)));
        m.put("isMember", mine != null && mine.joined() ? "1" : "0");
        m.put("publicType", isPublic(e) ? "1" : "0");
        m.put("gpsAddress", e.gpsAddress);
        m.put("summary", e.summary);
        List<Object> album = new ArrayList<Object>();
        for (String[] p : e.album) {
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("width", p[1]);
            a.put("pic", p[0]);
            a.put("height", p[2]);
            album.add(a);
        }
        m.put("album", album);
        m.put("memberListType", "1");
        m.put("currentState", currentState(e, mine, creator, expired));
        m.put("nextState", nextState(e, mine, creator, expired));
        m.put("eventBizType", "0");
        m.put("dayNum", dayFormat().format(new Date(occurrence)));
        m.put("zoomLevel", e.zoomLevel);
        m.put("status", e.cancelled ? "1" : "0");
        m.put("listTimeStr", e.allDay ? "全天" : timeFormat().format(new Date(occurrence)));
        Map<String, Object> share = new LinkedHashMap<String, Object>();
        share.put("url", "");
        share.put("img", e.album.isEmpty() ? "" : e.album.get(0)[0]);
        m.put("shareData", share);
        m.put("userId", cal);
        m.put("version", e.version);
        return m;
    }

    private static List<Object> memberList(Request req, Event e, Account viewer) {
        List<Object> l = new ArrayList<Object>();
        for (Member mem : e.members.values()) {
            Account a = req.store().account(mem.uid);
            if (a == null || !mem.in()) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("userNick", a.userNick);
            m.put("uid", a.uid);
            m.put("avatar", a.avatar);
            m.put("signinTime", mem.joined() ? String.valueOf(mem.time) : "");
            m.put("signinType", mem.joined() ? "1" : "0");
            m.put("isCreator", CREATOR.equals(mem.state) ? "1" : "0");
            m.put("isSelf", a.uid.equals(viewer.uid) ? "1" : "0");
            m.put("easemobName", a.chatName);
            m.put("maxSigncount", "0");
            m.put("continuousSigncount", "0");
            m.put("signinTimeText", CREATOR.equals(mem.state) ? "发起人" : mem.joined() ? "已接受" : "待接受");
            l.add(m);
        }
        return l;
    }

    /** The alarm as the app reads it: type "0" seconds before the start, "1" a set time. */
    private static List<Object> alarmList(Event e) {
        List<Object> l = new ArrayList<Object>();
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        if (e.alarm.isEmpty() && !e.alarmText.isEmpty()) {
            try {
                long at = parseTime(e.alarmText);
                a.put("alarm", dayFormat().format(new Date(at)));
                a.put("alarmType", "1");
                a.put("alarmText", e.alarmText);
                a.put("alarmDesc", e.alarmDesc);
                a.put("alarmTimeStamp", at);
                l.add(a);
            } catch (ApiError ignored) {
                // not a time: no alarm
            }
        } else if (!e.alarm.isEmpty() && !"-1".equals(e.alarm)) {
            a.put("alarm", e.alarm);
            a.put("alarmType", "0");
            a.put("alarmText", e.alarmText);
            a.put("alarmDesc", e.alarmDesc);
            a.put("alarmTimeStamp", Long.parseLong(e.alarm));
            l.add(a);
        }
        return l;
    }

    private static Map<String, Object> currentState(Event e, Member mine, boolean creator, boolean expired) {
        if (e.cancelled) {
            return state("已取消", "", "2", "已取消");
        } else if (creator) {
            return state("发起人", "", "0", "");
        } else if (mine != null && ACCEPTED.equals(mine.state)) {
            return state("已接受", "", "2", "已接受");
        } else if (expired) {
            return state("已过期", "", "2", "已过期");
        } else if (mine != null && INVITED.equals(mine.state)) {
            return state("待接受", OP_ACCEPT, "1", "接受");
        } else if (mine != null && APPLIED.equals(mine.state)) {
            return state("等待验证", "", "2", "等待验证");
        } else if ("1".equals(e.verifyType)) {
            return state("未参加", OP_APPLY, "1", "申请加入");
        }
        return state("未参加", OP_JOIN, "1", "加入");
    }

    private static Map<String, Object> nextState(Event e, Member mine, boolean creator, boolean expired) {
        if (!e.cancelled && !creator && !expired && (mine == null || !mine.joined())) {
            if ("1".equals(e.verifyType) && (mine == null || !INVITED.equals(mine.state))) {
                return state("等待验证", "", "2", "等待验证");
            }
            return state("已接受", "", "2", "已接受");
        }
        return state("", "", "0", "");
    }

    private static Map<String, Object> state(String state, String buttonState, String fireType, String text) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("state", state);
        m.put("stateIcon", "");
        m.put("buttonState", buttonState);
        m.put("fireType", fireType);
        m.put("buttonText", text);
        return m;
    }

    /** EventInviteEnum value of a notice answered by member m (waiting in state pending). */
    private static String answerStatus(Event e, Member m, String pending) {
        if (e.gone()) {
            return "4";
        }
        if (m == null) {
            return "2";
        }
        if (m.joined()) {
            return "1";
        }
        if (pending.equals(m.state)) {
            boolean expired = !e.repeats() && (e.end >= 0 ? e.end : e.start + (e.allDay ? DAY : 0)) < System.currentTimeMillis();
            return expired ? "3" : "0";
        }
        return "2";
    }

    private static boolean isPublic(Event e) {
        if (!e.groupId.isEmpty()) {
            return true;
        }
        for (Member m : e.members.values()) {
            if (!CREATOR.equals(m.state) && (m.in() || APPLIED.equals(m.state))) {
                return true;
            }
        }
        return false;
    }

    /** Members taking part (joined only: creator and accepted). */
    private static int count(Event e, boolean joinedOnly) {
        int n = 0;
        for (Member m : e.members.values()) {
            if (joinedOnly ? m.joined() : m.in()) {
                n++;
            }
        }
        return n;
    }

    private static String memberNames(Request req, Event e) {
        StringBuilder b = new StringBuilder();
        for (Member m : e.members.values()) {
            Account a = req.store().account(m.uid);
            if (a != null && m.in()) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(a.userNick);
            }
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ changes of members

    /**
     * Invites these users (not members yet, or having left) into e: notice 3 and an invitation
     * item each. Store locked.
     */
    private static void inviteAll(Request req, GroupCommands.After after, Event e, Account me, List<Account> users) {
        boolean changed = false;
        for (Account a : users) {
            Member m = e.members.get(a.uid);
            if (a.uid.equals(e.creator) || (m != null && m.in())) {
                continue;
            }
            if (m == null) {
                m = new Member(a.uid, INVITED, System.currentTimeMillis());
                e.members.put(a.uid, m);
            }
            m.state = INVITED;
            m.inviter = me.uid;
            m.time = System.currentTimeMillis();
            changed = true;
            eventNotice(req, after, a.uid, e, TYPE_INVITE, me,
                    me.userNick + "邀请你参加「" + e.title + "」 " + formatTime(e.start, e.allDay), NOTIFY_INVITE, "",
                    e.start, true);
        }
        if (changed) {
            e.version = events(req).tick();
        }
    }

    /**
     * a (invited, applied, declined or not a member) takes part now: chat group, notice 6 to the
     * members but a and skipUid.
     */
    private static void join(Request req, GroupCommands.After after, Event e, Account a, Member m, long occurrence,
                             String skipUid) {
        if (m == null) {
            m = new Member(a.uid, ACCEPTED, System.currentTimeMillis());
            e.members.put(a.uid, m);
        }
        m.state = ACCEPTED;
        m.time = System.currentTimeMillis();
        e.version = events(req).tick();
        if (!e.chatGroupId.isEmpty()) {
            final String chatId = e.chatGroupId;
            final String chatName = a.chatName;
            after.add(new Runnable() {
                @Override
                public void run() {
                    ChatRelay.get().addGroupMembers(chatId, Collections.singletonList(chatName));
                }
            });
        }
        for (Member other : e.members.values()) {
            if (!other.uid.equals(a.uid) && !other.uid.equals(skipUid) && other.joined()) {
                eventNotice(req, after, other.uid, e, TYPE_MEMBER_ADD, a, a.userNick + "参加了事件「" + e.title + "」",
                        NOTIFY_NEWS, "", occurrence, true);
            }
        }
    }

    /** Notice type to the creator and the other members taking part (a list item each). */
    private static void tellMembers(Request req, GroupCommands.After after, Event e, Account actor, String type,
                                    String text, long occurrence) {
        for (Member m : e.members.values()) {
            if (!m.uid.equals(actor.uid) && m.joined()) {
                eventNotice(req, after, m.uid, e, type, actor, text, NOTIFY_NEWS, "", occurrence, true);
            }
        }
    }

    private static void leaveChat(Request req, GroupCommands.After after, Event e, Account a) {
        if (!e.chatGroupId.isEmpty()) {
            final String chatId = e.chatGroupId;
            final String chatName = a.chatName;
            after.add(new Runnable() {
                @Override
                public void run() {
                    ChatRelay.get().removeGroupMember(chatId, chatName);
                }
            });
        }
    }

    private static void destroyChat(GroupCommands.After after, Event e) {
        if (!e.chatGroupId.isEmpty()) {
            final String chatId = e.chatGroupId;
            after.add(new Runnable() {
                @Override
                public void run() {
                    ChatRelay.get().destroyGroup(chatId);
                }
            });
        }
    }

    /** An event notice to uid: the chat CMD message, and (listed) an item of their notice list. */
    private static void eventNotice(Request req, GroupCommands.After after, String uid, Event e, String type,
                                    Account actor, String text, String inviteType, String about, long occurrence,
                                    boolean listed) {
        Account to = req.store().account(uid);
        if (to == null) {
            return;
        }
        if (listed) {
            events(req).notices.add(new Notice(req.store().nextId(), uid, e.eid, type, actor.uid, text, inviteType,
                    about, occurrence, System.currentTimeMillis()));
        }
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        attrs.put("eid", e.eid);
        attrs.put("startDateTimeStamp", String.valueOf(occurrence));
        attrs.put("title", e.title);
        attrs.put("uid", actor.uid);
        attrs.put("userNick", actor.userNick);
        after.notice(to.chatName, ChatRelay.NOTICE_EVENT, type, text, attrs);
    }

    /** Tells the members of e's calendar group (but actor) by a group chat notice (30 or 31). */
    private static void tellGroup(Request req, GroupCommands.After after, Event e, Account actor, String type, String text) {
        tellGroup(req, after, e, actor, e.groupId, type, text);
    }

    private static void tellGroup(Request req, GroupCommands.After after, Event e, Account actor, String groupId,
                                  String type, String text) {
        GroupCommands.Group g = groups(req).groups.get(groupId);
        if (g == null || g.disbanded) {
            return;
        }
        for (String uid : g.members.keySet()) {
            Account a = req.store().account(uid);
            if (a != null && !uid.equals(actor.uid)) {
                Map<String, String> attrs = GroupCommands.groupAttrs(g);
                attrs.put("eid", e.eid);
                attrs.put("startDateTimeStamp", String.valueOf(e.start));
                after.notice(a.chatName, ChatRelay.NOTICE_GROUP, type, text, attrs);
            }
        }
    }

    private static void sendText(GroupCommands.After after, final String to, final boolean toGroup, final String from,
                                 final String text, Map<String, String> attrs) {
        final Map<String, String> a = new LinkedHashMap<String, String>(attrs);
        after.add(new Runnable() {
            @Override
            public void run() {
                ChatRelay.get().sendText(to, toGroup, from, text, TYPE_SHARE, a);
            }
        });
    }

    // ------------------------------------------------------------------ reading requests

    private static Event newEvent(Request req, Account me) {
        Event e = new Event(req.store().nextId(), me.uid, System.currentTimeMillis());
        e.members.put(me.uid, new Member(me.uid, CREATOR, e.createTime));
        return e;
    }

    private static Event findEvent(Request req, String eid) throws ApiError {
        synchronized (req.store()) {
            Event e = events(req).events.get(eid.trim());
            if (e == null || e.deleted) {
                throw ApiError.failed("该事件不存在或已被删除");
            }
            return e;
        }
    }

    /** The fields create_event_group and modify_event_group share. */
    private static void readFields(Request req, Event e, boolean creating) throws ApiError {
        e.title = title(req);
        e.allDay = "1".equals(req.get("isAlldayEvent", "0").trim());
        String start = req.require("startDate", "请选择开始时间");
        e.start = e.allDay ? dayStart(parseDay(start)) : parseTime(start);
        String end = req.get("endDate", "").trim();
        if (end.isEmpty()) {
            e.end = -1;
        } else {
            e.end = e.allDay ? dayStart(parseDay(end)) : parseTime(end);
            if (e.end < e.start) {
                throw ApiError.failed("结束时间不能早于开始时间");
            }
        }
        e.gps = req.get("gps", "").trim();
        e.gpsAddress = req.get("gpsName", "").trim();
        e.summary = req.get("detail", "").trim();
        String repeat = req.get("repeatType", "").trim();
        e.repeatType = repeat.isEmpty() ? "0" : repeat;
        if (!e.repeatType.matches("[0-8]")) {
            throw ApiError.failed("重复类型错误");
        }
        e.verifyType = "1".equals(req.get("verifyType", "").trim()) ? "1" : "0";
        e.alarm = req.get("alarm", "").trim();
        if (!e.alarm.isEmpty() && !e.alarm.matches("-?\\d{1,9}")) {
            throw ApiError.failed("提醒时间错误");
        }
        e.alarmText = req.get("alarmText", "").trim();
        e.alarmDesc = req.get("alarmDesc", "").trim();
        e.province = req.get("province", "").trim();
        e.city = req.get("city", "").trim();
        if (creating) {
            e.createFrom = req.get("createFrom", "").trim();
        }
        e.groupId = calendarGroup(req, req.requireUser(), req.get("groupId", ""));
        e.zoomLevel = req.get("zoomLevel", "").trim();
        e.addressName = req.get("addressName", "").trim();
    }

    /** "" for the own calendar ("", "1", "-1" or the uid), else a group the user is a member of. */
    private static String calendarGroup(Request req, Account me, String groupId) throws ApiError {
        String id = groupId == null ? "" : groupId.trim();
        if (id.isEmpty() || id.equals(me.uid) || "1".equals(id) || "-1".equals(id)) {
            return "";
        }
        GroupCommands.Group g = groups(req).get(id);
        synchronized (req.store()) {
            if (g == null || !g.isMember(me.uid)) {
                throw ApiError.failed("你不在该日历组中");
            }
        }
        return id;
    }

    private static String title(Request req) throws ApiError {
        String t = req.require("title", "事件名称必填");
        if (t.length() > TITLE_MAX) {
            throw ApiError.failed("事件名称不能超过" + TITLE_MAX + "个字");
        }
        return t;
    }

    private static void readPictures(Request req, Event e) throws ApiError, IOException {
        for (int i = 1; i <= MAX_PICTURES; i++) {
            Upload u = req.file("eventPic" + i);
            if (u == null || u.data.length == 0) {
                continue;
            }
            String url = AccountCommands.storeImage(req, "event", e.eid, u);
            String w = "0";
            String h = "0";
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(u.data));
                if (img != null) {
                    w = String.valueOf(img.getWidth());
                    h = String.valueOf(img.getHeight());
                }
            } catch (IOException ignored) {
                // size unknown
            }
            e.album.add(new String[] {url, w, h});
        }
    }

    /** The accounts of userIdList and phoneList, but me. */
    private static List<Account> memberAccounts(Request req, Account me, Event e) {
        List<Account> l = new ArrayList<Account>();
        for (String uid : GroupCommands.ids(req.get("userIdList", ""))) {
            Account a = req.store().account(uid);
            if (a != null && a != me && !l.contains(a)) {
                l.add(a);
            }
        }
        for (String p : GroupCommands.ids(req.get("phoneList", ""))) {
            String phone = p.replaceAll("[^0-9]", "");
            if (phone.startsWith("86") && phone.length() == 13) {
                phone = phone.substring(2);
            }
            Account a = req.store().accountByPhone(phone);
            if (a != null && a != me && !l.contains(a)) {
                l.add(a);
            }
        }
        return l;
    }

    /** The occurrence of e on a day ("yyyy-MM-dd ..." or ms); e.start when none is given. */
    private static long occurrence(Event e, String day) {
        String d = day == null ? "" : day.trim();
        if (d.isEmpty()) {
            return e.start;
        }
        try {
            long dayStart;
            if (d.matches("\\d{10,}")) {
                dayStart = dayStart(Long.parseLong(d));
            } else {
                dayStart = dayStart(parseDay(d));
            }
            if (!e.repeats()) {
                return e.start;
            }
            return dayStart + (e.start - dayStart(e.start));
        } catch (ApiError | NumberFormatException x) {
            return e.start;
        }
    }

    private static boolean matches(Event e, String q) {
        String text = (e.title + "\n" + e.summary + "\n" + e.addressName + "\n" + e.gpsAddress).toLowerCase();
        for (String w : q.toLowerCase().split("\\s+")) {
            if (!w.isEmpty() && !text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    /** HTML-escaped text with the query's words in a font tag. */
    private static String mark(String text, String q) {
        String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        for (String w : q.split("\\s+")) {
            String ew = w.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            if (!ew.isEmpty()) {
                s = s.replace(ew, "<font color='#ff9800'>" + ew + "</font>");
            }
        }
        return s;
    }

    private static void sortByStart(List<Event> l) {
        Collections.sort(l, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                return a.start != b.start ? Long.compare(a.start, b.start) : a.eid.compareTo(b.eid);
            }
        });
    }

    // ------------------------------------------------------------------ time

    /**
     * The time zone of dates and months: system property backend.timeZone, else the JVM's (the
     * app takes days in the device's zone).
     */
    static TimeZone zone() {
        String z = System.getProperty("backend.timeZone");
        return z != null ? TimeZone.getTimeZone(z) : TimeZone.getDefault();
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(zone());
        f.setLenient(false);
        return f;
    }

    private static SimpleDateFormat dayFormat() {
        return format("yyyy-MM-dd");
    }

    private static SimpleDateFormat timeFormat() {
        return format("HH:mm");
    }

    /** yyyyMM of a time (in zone()). */
    static String month(Request req, long time) {
        return format("yyyyMM").format(new Date(time));
    }

    /** A month field as yyyyMM (also from "yyyy-MM" or a day), or null. */
    static String monthField(String value) {
        String digits = value == null ? "" : value.replaceAll("[^0-9]", "");
        if (digits.length() < 6) {
            return null;
        }
        String m = digits.substring(0, 6);
        int month = Integer.parseInt(m.substring(4));
        return month >= 1 && month <= 12 ? m : null;
    }

    /** "yyyy-MM-dd HH:mm" (seconds allowed) as ms. */
    static long parseTime(String s) throws ApiError {
        String t = s.trim();
        for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return format(p).parse(t).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw ApiError.failed("时间格式错误: " + s);
    }

    /** The day of "yyyy-MM-dd ..." as ms of its start. */
    static long parseDay(String s) throws ApiError {
        String t = s.trim();
        int space = t.indexOf(' ');
        if (space > 0) {
            t = t.substring(0, space);
        }
        try {
            return format("yyyy-MM-dd").parse(t).getTime();
        } catch (ParseException e) {
            throw ApiError.failed("日期格式错误: " + s);
        }
    }

    static long dayStart(long time) {
        Calendar c = Calendar.getInstance(zone());
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String formatTime(long time, boolean allDay) {
        return allDay ? dayFormat().format(new Date(time)) : format("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
