/*
 * Robolectric tests of the event jobs on the signed-in phone: creating with a time, repeat, alarm
 * and invitee, fast creating, editing, deleting, quitting, handling invites and their notices, and
 * scheduling and firing alarms. Besides its own tests, it holds static helpers that the other
 * event tests reuse. tomorrowAt builds exact start times, and invite makes another account invite
 * the signed-in one on the server. fastCreate and waitForSave drive and wait out the create
 * screens, and find and findText search a view tree. Alarms are read back from Robolectric's
 * shadow AlarmManager and matched to events by the eid their intent carries.
 */
package com.norterex.date.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norterex.date.Phone;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.model.EventDetailRoot;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.widget.calendar.LunarCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Account;
import backend.ContactBook;
import backend.Store;

import static com.norterex.date.Phone.call;
import static com.norterex.date.Phone.newNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Reassigned by acceptInvite, whose relaunch makes the app sync the month.
     */
    private Phone phone;
    private Store store;
    private Account me;

    @Before
    public void signedIn() {
        store = Phone.server().store();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        PreferenceUtil.putBoolean("sp_event_create_alert_first", false);
        phone = new Phone().launch().waitMs(1200);
        String number = newNumber();
        SignInTest.register(phone, number, "阿杰");
        me = store.accountByPhone(number);
    }

    /** Waits (2 s, and up to 10 s more) for the create screen to save the event and close. */
    static void waitForSave(Phone phone) {
        // Waits a fixed 2 s, then polls every 100 ms for at most 100 rounds while the create
        // screen is still in front; if the screen never closes it returns without failing and
        // leaves that to the caller's assertions.
        phone.waitMs(2000);
        for (int i = 0; i < 100 && phone.current() instanceof EventCreateActivity; i++) {
            phone.waitMs(100);
        }
    }

    /**
     * Calendar.add rolls over month and year ends, so tomorrow's date number can be the 1st of the
     * next month.
     */
    static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds makes the timestamps compare exactly with the ones the
        // app stores and schedules.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The other person creates an event at that time and invites the signed-in account. */
    static String invite(Account me, Account other, String title, Calendar start) throws Exception {
        // The account passed as other creates the event and puts me's uid in its userIdList; the
        // alarm value 600 is seconds before the start, which alarmFiresIntoTheAlarmScreen sees as
        // a trigger 600000 ms early.
        String answer = call(other, "create_event_group", "title", title,
                "startDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()), "endDate", "",
                "userIdList", me.uid, "repeatType", "0", "alarm", "600", "alarmText", "提前10分钟提醒", "isAlldayEvent", "0", "groupId", "",
                "month", new SimpleDateFormat("yyyyMM").format(start.getTime()));
        // Fails the test with the answer as message unless it holds the success text; the raw
        // answer is returned so callers can pull the eid from it.
        assertTrue(answer, answer.contains("创建成功"));
        return answer;
    }

    /**
     * Searches the most recent dialog's window, so it must run after the tap that opens the
     * picker; returns null when that dialog holds no view of the type.
     */
    private static <T extends View> T inDialog(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return find(d.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first with the root first: returns v itself when it has the type, else the first match
     * in child order, or null.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same walk as find, matching a TextView whose text equals the given string exactly;
     * String.valueOf turns a null text into "null" rather than throwing.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Every alarm still scheduled in Robolectric's shadow of the app's AlarmManager.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms();
    }

    /**
     * The first alarm whose PendingIntent's saved intent carries this eid as extra_eid, or null
     * when none does.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(String eid) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
            if (eid.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("extra_eid"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The first record with that title in the signed-in account's own calendar, or null; a group
     * calendar is not searched.
     */
    static EventRecord saved(String title) {
        for (EventRecord r : EventRecord.getAll(EventDbHelper.getCurrentUid())) {
            if (title.equals(r.title)) {
                return r;
            }
        }
        return null;
    }

    /** Fast create on tomorrow's cell of the calendar, as a long press offers. */
    static void fastCreate(Phone phone, String title) {
        // Only tomorrowAt's date number is used, so the hour passed has no effect; the 1.5 s wait
        // lets the quick create save.
        phone.longTap(String.valueOf(tomorrowAt(9, 0).get(Calendar.DATE))).waitMs(300);
        phone.type("title_edit", title).tap("quick_create").waitMs(1500);
    }

    @Test
    public void createEventWithTimeRepeatAlarmAndInvitee() throws Exception {
        Account friend = store.createAccount(newNumber(), "陈一");
        ContactBook book = store.part(ContactBook.class);
        book.add(me.uid, friend.uid, null);
        book.add(friend.uid, me.uid, null);
        // Opening the contact list makes the phone fetch the new friend, so the invitee picker
        // below can list them.
        phone.tap("我的").waitMs(300).tap("通讯录").waitMs(1500).back();
        Calendar start = tomorrowAt(15, 0);
        phone.tap("日历").waitMs(300).tap(String.valueOf(start.get(Calendar.DATE))).menu("新建").waitMs(300);
        // Saving with no title keeps the create screen open and shows a toast asking for the name.
        phone.tap("back_image_toolbar");
        assertEquals("事件名称必填", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof EventCreateActivity);

        phone.type("event_title", "爬山");
        phone.tap("tv_start_time");
        // The hour field has the focus as the clock opens: 1 5 types the hour, then 0 0 the minutes.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0}) {
            View field = inDialog(TimePicker.class).findFocus();
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        phone.tap("OK");
        // The picked time stays; the default alarm follows tomorrow's date.
        assertEquals("15:00", phone.text("tv_start_time"));
        // The default alarm text, checked after the time has been set.
        assertEquals("提前30分钟提醒", phone.text("alarm"));
        phone.tap("dtstart");
        // The date is set on the picker itself, then OK confirms it.
        inDialog(DatePicker.class).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        phone.tap("OK");
        phone.tap("event_more").tap("repeat").tap("每周").tap("确定");
        // The first tap on the alarm shows a tip; its button closes it, and the next tap the choices.
        PreferenceUtil.putBoolean("sp_event_create_alert_first", true);
        phone.tap("alarm").tap("ok");
        assertTrue(phone.current() instanceof EventCreateActivity);
        // The fourth option, which the last assertion shows as an alarm one hour (3600000 ms)
        // before the start.
        phone.tap("alarm").tap("event_op_4").tap("确定");
        phone.tap("event_people_container").tap("陈一").tap("完成");
        phone.tap("back_image_toolbar");
        waitForSave(phone);

        assertTrue(phone.current() instanceof MainActivity);
        EventRecord r = saved("爬山");
        assertNotNull(r);
        assertEquals(start.getTimeInMillis(), r.originStartDateTimeStamp);
        // Weekly repeat is stored as "2", and the friend has an invite notice.
        assertEquals("2", r.repeat_type);
        assertTrue(call(friend, "event_notify_list").contains("爬山"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(r.eid);
        assertNotNull(alarm);
        // Tomorrow 15:00 minus 3600000 ms puts the trigger at 14:00.
        assertEquals(start.getTimeInMillis() - 3600000L, alarm.getTriggerAtMs());
    }

    /** From a day of next month, the end date defaults to the next day and a lunar repeat names the start's lunar month. */
    @Test
    public void endDateAndLunarRepeatFromADayInAnotherMonth() {
        // Day 5 of next month; the "5" tapped below is that cell after paging left.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        start.set(Calendar.DATE, 5);
        // The first paging shows the "今天有活动" tip over the grid; back closes it.
        phone.tap("日历").waitMs(300).swipe("left", true).back().tap("5").menu("新建").waitMs(300);
        phone.type("event_title", "赏灯");
        phone.tap("btn_add_end_time");
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        // Compared by its yyyy-MM-dd prefix: the default end is the day after the start.
        assertTrue(phone.text("dtend").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())));
        phone.tap("event_more").tap("repeat").tap("农历每年").tap("确定");
        LunarCalendar lc = new LunarCalendar();
        // The expected label is built with the same LunarCalendar, from the start's year, 1-based
        // month and day.
        String day = lc.getLunarDateText(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DATE), true);
        assertEquals("农历每年" + lc.getMonthText() + day + "重复", phone.text("repeat"));
        phone.tap("back_image_toolbar");
        waitForSave(phone);
        EventRecord r = saved("赏灯");
        assertNotNull(ShadowToast.getTextOfLatestToast(), r);
        // The yearly lunar repeat is stored as "8"; the latest toast is the failure message if no
        // record was saved.
        assertEquals("8", r.repeat_type);
    }

    /** Accepts the invite on the event notices, as the messages tab offers them. */
    private void acceptInvite() {
        // Taps the accept button on the notices list.
        phone.tap("消息").waitMs(300).tap("活动通知").waitMs(1500);
        phone.tap("接受").waitMs(1500);
        // The calendar syncs the month when the app starts again.
        phone = new Phone().launch().waitMs(2000);
    }

    @Test
    public void fastCreateFromTheDayLongPress() throws Exception {
        fastCreate(phone, "吃饭");
        EventRecord r = saved("吃饭");
        assertNotNull(r);
        // A fast create is all-day ("1") and starts at tomorrow's midnight.
        assertEquals("1", r.isAllDayEvent);
        assertEquals(tomorrowAt(0, 0).getTimeInMillis(), r.originStartDateTimeStamp);
        assertNotNull(phone.find("吃饭"));
        // The server's detail, asked with an empty startDate, must name the event.
        assertTrue(call(me, "event_detail_group", "eid", r.eid, "startDate", "").contains("吃饭"));
    }

    /** An alarm at a set time is saved with the event and kept when the event is edited. */
    @Test
    public void alarmAtASetTimeIsSavedAndKeptOnEdit() throws Exception {
        Calendar start = tomorrowAt(15, 0);
        phone.tap("日历").waitMs(300).tap(String.valueOf(start.get(Calendar.DATE))).menu("新建").waitMs(300);
        phone.type("event_title", "复诊");
        phone.tap("dtstart");
        inDialog(DatePicker.class).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        phone.tap("OK");
        PreferenceUtil.putBoolean("sp_event_create_alert_first", false);
        // The flag is cleared again so the alarm row opens its choices; cb_eventper is the option
        // whose alarm the next check shows at the start time itself.
        phone.tap("alarm").tap("cb_eventper").tap("确定");
        phone.tap("back_image_toolbar");
        waitForSave(phone);
        EventRecord r = saved("复诊");
        // The alarm's trigger equals the event's start timestamp.
        assertEquals(r.originStartDateTimeStamp, alarmFor(r.eid).getTriggerAtMs());
        phone.tap("复诊").waitMs(1500);
        phone.menu("编辑").waitMs(500);
        phone.type("event_title", "复查");
        phone.tap("back_image_toolbar");
        waitForSave(phone);
        // After the edit, the server still holds alarm type "1", the type that alarmTimeRules
        // schedules as a set time.
        assertTrue(call(me, "event_detail_group", "eid", r.eid, "startDate", "").contains("\"alarmType\":\"1\""));
    }

    @Test
    public void editFromTheDetailMenuChangesTitleAndRepeat() {
        fastCreate(phone, "开会");
        phone.tap("开会").waitMs(1500);
        phone.menu("编辑").waitMs(500);
        phone.type("event_title", "周会");
        // Daily repeat is stored as "1" and spreads the event over more than one record with the
        // same eid.
        phone.tap("repeat").tap("每天").tap("确定");
        phone.tap("back_image_toolbar");
        waitForSave(phone);
        assertNull(saved("开会"));
        EventRecord r = saved("周会");
        assertNotNull(r);
        assertEquals("1", r.repeat_type);
        assertTrue(EventRecord.getAllByEid(r.eid).size() > 1);
        // The all-day alarm rings at 9:00 on each day.
        long nine = tomorrowAt(9, 0).getTimeInMillis();
        int ringing = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
            // Adds one for each alarm at tomorrow 9:00 or one day (86400000 ms) later; alarms at
            // other times are not counted.
            ringing += a.getTriggerAtMs() == nine || a.getTriggerAtMs() == nine + 86400000L ? 1 : 0;
        }
        assertEquals(2, ringing);
    }

    @Test
    public void deleteFromTheDetailMenuRemovesRecordAndAlarm() throws Exception {
        fastCreate(phone, "看展");
        String eid = saved("看展").eid;
        phone.tap("看展").waitMs(1500);
        phone.menu("删除").waitMs(300);
        // Confirms the delete dialog.
        phone.tap("确定").waitMs(1500);
        assertTrue(EventRecord.getAllByEid(eid).isEmpty());
        assertNull(alarmFor(eid));
        // The server's detail of the deleted eid reports it as deleted.
        assertTrue(call(me, "event_detail_group", "eid", eid, "startDate", "").contains("删除"));
    }

    @Test
    public void inviteNoticeIsAcceptedOpenedAndDeleted() throws Exception {
        Account other = store.createAccount(newNumber(), "林二");
        // Here other creates the event and the signed-in account is the invitee.
        invite(me, other, "聚餐", tomorrowAt(19, 0));
        acceptInvite();
        assertNotNull(saved("聚餐"));
        phone.tap("消息").waitMs(300).tap("活动通知").waitMs(1500);
        // The notice now reads accepted; tapping it opens the event's detail with the creator
        // listed.
        assertNotNull(phone.find("已接受"));
        phone.tap("content_text").waitMs(1500);
        assertTrue(phone.current() instanceof EventDetailActivity);
        assertEquals("聚餐", phone.text("title"));
        assertEquals("已接受", phone.text("detail_status"));
        assertNotNull(phone.find("林二"));
        phone.back();
        // A long press on the notice offers its removal; once confirmed, it is gone from the list
        // and from the server's notice list.
        phone.longTap("content_text").tap("确定").waitMs(1500);
        assertNull(phone.find("content_text"));
        assertTrue(!call(me, "event_notify_list").contains("聚餐"));
    }

    @Test
    public void alarmFiresIntoTheAlarmScreen() throws Exception {
        Account other = store.createAccount(newNumber(), "林二");
        // Two hours ahead with seconds and milliseconds zeroed, so the trigger can be compared
        // exactly: the invite's 600 s alarm gives the start minus 600000 ms.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 2);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        invite(me, other, "看电影", start);
        acceptInvite();
        EventRecord r = saved("看电影");
        assertNotNull(r);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(r.eid);
        assertNotNull(alarm);
        assertEquals(start.getTimeInMillis() - 600000L, alarm.getTriggerAtMs());
        // fireAlarm delivers the scheduled alarm, which opens the alarm screen for this event;
        // dismissing it returns to the main screen.
        phone.fireAlarm();
        assertTrue(phone.current() instanceof AlarmDialogActivity);
        assertEquals("看电影", phone.text("alarm_title"));
        phone.tap("alarm_dismiss");
        assertTrue(phone.current() instanceof MainActivity);
    }

    /** With no alarm sound set on the phone, the alarm screen still shows and is dismissed. */
    @Test
    public void alarmShowsWithNoAlarmSoundSet() throws Exception {
        Account other = store.createAccount(newNumber(), "林二");
        Calendar start = Calendar.getInstance();
        // No trigger time is compared here, so seconds and milliseconds are left as they are.
        start.add(Calendar.HOUR_OF_DAY, 2);
        invite(me, other, "看电影", start);
        acceptInvite();
        // Clears the default alarm sound before the alarm goes off.
        RingtoneManager.setActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_ALARM, null);
        phone.fireAlarm();
        assertTrue(phone.current() instanceof AlarmDialogActivity);
        assertEquals("看电影", phone.text("alarm_title"));
        phone.tap("alarm_dismiss");
        assertTrue(phone.current() instanceof MainActivity);
    }

    /** A detail opened for an event this phone has not stored stays open. */
    @Test
    public void detailOfAnEventNotStoredHereOpens() {
        // The eid "none" is not among the stored records; the test only checks that the detail
        // screen stays in front.
        phone.start("ui.EventDetailActivity", "extra_eid=none", "extra_dayNum=202601");
        assertTrue(phone.current() instanceof EventDetailActivity);
    }

    @Test
    public void detailShowsTheInviteAndItsStatusChatAndMap() throws Exception {
        Account other = store.createAccount(newNumber(), "林二");
        Calendar start = tomorrowAt(19, 0);
        // Created with daily repeat, a place and its name, and left unaccepted, so the notice
        // leads to a detail in the invited state.
        call(other, "create_event_group", "title", "聚会",
                "startDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()), "endDate", "",
                "userIdList", me.uid, "repeatType", "1", "alarm", "600", "alarmText", "提前10分钟提醒", "isAlldayEvent", "0",
                "groupId", "", "gps", "116.397,39.908", "gpsName", "天安门",
                "month", new SimpleDateFormat("yyyyMM").format(start.getTime()));
        phone.tap("消息").waitMs(300).tap("活动通知").waitMs(1500).tap("content_text").waitMs(1500);
        assertEquals("聚会", phone.text("title"));
        assertEquals("天安门", phone.text("location"));
        assertEquals("每天循环", phone.text("repeat"));
        assertNotNull(phone.find("林二"));
        assertNotNull(phone.find("已邀请"));
        // Tapping the status accepts the invite, and the creator gets a notice on the server.
        phone.tap("detail_status").waitMs(1000);
        assertEquals("已接受", phone.text("detail_status"));
        assertTrue(call(other, "event_notify_list").contains("阿杰参加了事件「聚会」"));
        // The fab opens the event's chat, and after going back the place opens the map.
        phone.tap("fab").waitMs(500);
        assertTrue(phone.current() instanceof ChatActivity);
        phone.back();
        phone.tap("location").waitMs(500);
        assertTrue(phone.current() instanceof MapViewActivity);
    }

    @Test
    public void inviteeQuitsFromTheDetailMenu() throws Exception {
        Account other = store.createAccount(newNumber(), "林二");
        invite(me, other, "唱歌", tomorrowAt(20, 0));
        acceptInvite();
        String eid = saved("唱歌").eid;
        // Opens tomorrow's day list, then the event's detail.
        phone.tap(String.valueOf(tomorrowAt(0, 0).get(Calendar.DATE))).waitMs(500).tap("唱歌").waitMs(1500);
        // Quitting and confirming removes the local records and the alarm, and the creator gets a
        // notice holding the quit text.
        phone.menu("退出").waitMs(300).tap("确定").waitMs(1500);
        assertTrue(EventRecord.getAllByEid(eid).isEmpty());
        assertNull(alarmFor(eid));
        assertTrue(call(other, "event_notify_list").contains("退出"));
    }

    /**
     * A server-shaped event with exactly one alarm of the given type and value; the title is set
     * to the eid, and both start stamps are set to start.
     */
    private static EventDetailRoot withAlarm(String eid, long start, String type, long value) {
        EventDetailRoot root = new EventDetailRoot();
        root.eid = eid;
        root.title = eid;
        root.startDateTimeStamp = start;
        root.originStartDateTimeStamp = start;
        EventDetailRoot.AlarmEntity a = new EventDetailRoot.AlarmEntity();
        a.alarmType = type;
        a.alarmTimeStamp = value;
        root.alarmList = new ArrayList<EventDetailRoot.AlarmEntity>();
        root.alarmList.add(a);
        return root;
    }

    /** All-day offsets count from the day's midnight (-32400: 9:00 that day); timed ones from the start; set times stand; past ones are dropped. */
    @Test
    public void alarmTimeRules() {
        Context app = RuntimeEnvironment.getApplication();
        long midnight = tomorrowAt(0, 0).getTimeInMillis();
        // All-day: the base is the second argument, the day after tomorrow's midnight, and -32400
        // s is subtracted from it, giving midnight + 86400000 + 32400000 ms, which is 9:00 that
        // day.
        EventDbHelper.scheduleRootAlarm(app, midnight + 86400000L, withAlarm("allday", midnight, "0", -32400), true);
        assertEquals(midnight + 86400000L + 9 * 3600000L, alarmFor("allday").getTriggerAtMs());
        long start = tomorrowAt(15, 0).getTimeInMillis();
        // Timed: 600 s before the start gives start - 600000 ms.
        EventDbHelper.scheduleRootAlarm(app, 0, withAlarm("timed", start, "0", 600), false);
        assertEquals(start - 600000L, alarmFor("timed").getTriggerAtMs());
        // Type "1" holds an absolute timestamp and stands as given, two hours (7200000 ms) before
        // the start.
        EventDbHelper.scheduleRootAlarm(app, start - 7200000L, withAlarm("settime", start, "1", start - 7200000L), false);
        assertEquals(start - 7200000L, alarmFor("settime").getTriggerAtMs());
        // A start one minute ago with no offset would trigger in the past, so no alarm is
        // scheduled.
        EventDbHelper.scheduleRootAlarm(app, 0, withAlarm("past", System.currentTimeMillis() - 60000L, "0", 0), false);
        assertNull(alarmFor("past"));
    }
}
