/*
 * Robolectric tests of three ways of creating an event on the signed-in phone. The first creates
 * it in a calendar group chosen from the create screen's toolbar title. The second uses a fast
 * create that hands its title to the full editor, where a start time is typed. The third uses a
 * fast create that invites only the contacts still shown as tags. Each test starts from signedIn,
 * which registers a fresh number and keeps its server account in me, then checks the outcome in
 * the phone's EventRecord rows and through call on the server.
 */
package com.norterex.date.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TimePicker;

import com.norterex.date.Phone;
import com.norterex.date.api.Api;
import com.norterex.date.api.ApiClient;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;

import cn.libery.library_tag_view.TagView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Account;
import backend.ContactBook;
import backend.Store;

import static com.norterex.date.Phone.call;
import static com.norterex.date.Phone.newNumber;
import static com.norterex.date.ui.EventJobsTest.find;
import static com.norterex.date.ui.EventJobsTest.tomorrowAt;
import static com.norterex.date.ui.EventJobsTest.waitForSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventGroupAndFastTimeTest {

    private Phone phone;
    private Store store;
    private Account me;

    @Before
    public void signedIn() {
        store = Phone.server().store();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        // With this flag false, the alarm row skips its first-time tip.
        PreferenceUtil.putBoolean("sp_event_create_alert_first", false);
        phone = new Phone().launch().waitMs(1200);
        String number = newNumber();
        SignInTest.register(phone, number, "阿杰");
        me = store.accountByPhone(number);
    }

    /** The stored event of that title in a calendar (the account's uid or a group id). */
    private static EventRecord saved(String calendar, String title) {
        // Returns the first matching record, or null when the calendar holds none with that title.
        for (EventRecord r : EventRecord.getAll(calendar)) {
            if (title.equals(r.title)) {
                return r;
            }
        }
        return null;
    }

    /** Opens the start-time clock and types the hour and minutes (the hour field has the focus first). */
    private void startTime(String hhmm) {
        phone.tap("tv_start_time");
        Dialog d = ShadowDialog.getLatestDialog();
        // Each digit becomes its key code by offset from KEYCODE_0, so only the digits 0–9 map to
        // real keys; "1510" types 1 and 5 for the hour, then 1 and 0 for the minutes.
        for (char ch : hhmm.toCharArray()) {
            int key = KeyEvent.KEYCODE_0 + (ch - '0');
            // The focused field is looked up again for every key because the focus moves on to the
            // minutes once the hour is filled.
            View field = find(d.getWindow().getDecorView(), TimePicker.class).findFocus();
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        phone.tap("OK");
    }

    @Test
    public void createInACalendarGroupPickedFromTheTitle() throws Exception {
        Account friend = store.createAccount(newNumber(), "小林");
        Api api = ApiClient.getInstance().getApi();
        // The group is made through the app's own API client rather than the UI, and the friend is
        // chosen as a member of it.
        String groupId = api.createGroup(new String[] {"读书会", "", "2196f3", ""}, null).groupId;
        api.chooseGroupMember(groupId, friend.uid);
        // The friend's joining is confirmed on the server before the phone restarts and syncs its
        // groups.
        assertTrue(call(friend, "group_add_member", "groupId", groupId).contains("加入成功"));
        // The app syncs its groups as it starts.
        phone = new Phone().launch();
        // waitFor gives the sync up to 5 s for the calendar tab to appear, instead of a fixed
        // wait.
        assertTrue(phone.waitFor("日历", 5000));

        phone.tap("日历").waitMs(300).menu("新建").waitMs(300);
        phone.type("event_title", "读书分享");
        phone.tap("tv_title_toolbar").waitMs(300);
        // The group's entry in the chooser opened by the toolbar title; picking it turns the title
        // into the group's name.
        phone.tap("读书会 (2)");
        assertEquals("读书会", phone.text("tv_title_toolbar"));
        phone.tap("back_image_toolbar");
        waitForSave(phone);
        assertTrue(phone.current() instanceof MainActivity);
        // The record is found under the group id rather than the account's uid, and it names that
        // group.
        EventRecord r = saved(groupId, "读书分享");
        assertNotNull(r);
        assertEquals(groupId, r.calendarGroupId);
        // The group's members see it among the group's events.
        assertTrue(call(friend, "group_detail", "groupId", groupId).contains("读书分享"));
    }

    @Test
    public void fastCreateWithATimeThroughThePreciseEditor() throws Exception {
        Calendar start = tomorrowAt(15, 10);
        // A long press on tomorrow's date number opens the fast-create box; precise carries the
        // typed title into the full editor.
        phone.longTap(String.valueOf(start.get(Calendar.DATE))).waitMs(300);
        phone.type("title_edit", "喝茶").tap("precise").waitMs(500);
        assertTrue(phone.current() instanceof EventCreateActivity);
        assertEquals("喝茶", phone.text("event_title"));
        // A picked time stays as picked.
        startTime("1510");
        phone.tap("back_image_toolbar");
        waitForSave(phone);
        assertTrue(phone.current() instanceof MainActivity);
        EventRecord r = saved(EventDbHelper.getCurrentUid(), "喝茶");
        assertNotNull(r);
        // The event is not all-day and starts exactly at tomorrow 15:10, since tomorrowAt zeroes
        // seconds and milliseconds; the server's detail holds the same timestamp.
        assertEquals("0", r.isAllDayEvent);
        assertEquals(start.getTimeInMillis(), r.originStartDateTimeStamp);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        assertTrue(call(me, "event_detail_group", "eid", r.eid, "startDate", day).contains(String.valueOf(start.getTimeInMillis())));
    }

    @Test
    public void fastCreateInvitesOnlyThePeopleLeftAsTags() throws Exception {
        Account chen = store.createAccount(newNumber(), "陈一");
        Account wang = store.createAccount(newNumber(), "王二");
        ContactBook book = store.part(ContactBook.class);
        // Each pair is added in both directions on the server; the visit to the contact list below
        // makes the phone fetch them.
        for (Account o : new Account[] {chen, wang}) {
            book.add(me.uid, o.uid, null);
            book.add(o.uid, me.uid, null);
        }
        // The contact list syncs the new friends.
        phone.tap("我的").waitMs(300).tap("通讯录").waitMs(1500).back();
        phone.tap("日历").waitMs(300);
        Calendar day = tomorrowAt(0, 0);
        phone.longTap(String.valueOf(day.get(Calendar.DATE))).waitMs(300);
        phone.type("title_edit", "打球").tap("add_contacts").waitMs(300);
        phone.tap("陈一").tap("王二").tap("完成").waitMs(300);
        TagView tags = (TagView) phone.find("tag_view");
        // Picking two contacts gives two tags; tapping one tag removes it, leaving only the other.
        assertEquals(2, tags.getChildCount());
        phone.tap("@陈一");
        assertEquals(1, tags.getChildCount());
        assertNotNull(phone.find("@王二"));
        phone.tap("quick_create").waitMs(2000);

        EventRecord r = saved(EventDbHelper.getCurrentUid(), "打球");
        assertNotNull(r);
        // Only the contact still tagged at quick create becomes a member and gets a notice; the
        // removed one gets neither.
        String members = call(me, "list_member", "eid", r.eid);
        assertTrue(members.contains("王二"));
        assertFalse(members.contains("陈一"));
        assertTrue(call(wang, "event_notify_list").contains("打球"));
        assertFalse(call(chen, "event_notify_list").contains("打球"));
    }
}
