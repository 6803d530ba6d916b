/*
 * Robolectric tests that drive the app through Phone against the server from Phone.server(),
 * covering event notices, the schedule list, event search with its history, and sharing an event.
 * Before each test, signedIn registers a new number on the phone and keeps the matching backend
 * Account in me. Tests can then act as that user through Phone.call, or seed other accounts and
 * contacts through store. Helpers from EventJobsTest create events, send invites and build
 * tomorrow's times, so each test sets up its data first and then checks what the screens show.
 */
package com.norterex.date.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.norterex.date.Phone;
import com.norterex.date.db.record.SearchHistoryRecord;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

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
import static com.norterex.date.ui.EventJobsTest.fastCreate;
import static com.norterex.date.ui.EventJobsTest.findText;
import static com.norterex.date.ui.EventJobsTest.invite;
import static com.norterex.date.Phone.newNumber;
import static com.norterex.date.ui.EventJobsTest.tomorrowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Events in lists: the schedule, search, event notices, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class EventListJobsTest {

    private Phone phone;
    private Store store;
    /**
     * The backend account for the number registered in signedIn; server calls made through
     * call(me, ...) act as this user.
     */
    private Account me;

    @Before
    public void signedIn() {
        store = Phone.server().store();
        // Set before launch so the launch reads the preference.
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch().waitMs(1200);
        // A new number for each test, so accountByPhone below finds the account this test
        // registered.
        String number = newNumber();
        SignInTest.register(phone, number, "阿杰");
        me = store.accountByPhone(number);
    }

    @Test
    public void noticesComeFromTheCacheWhenTheListFails() throws Exception {
        // Another account invites me to an event tomorrow at 18:00, which gives the notices list
        // one entry.
        invite(me, store.createAccount(newNumber(), "林二"), "打球", tomorrowAt(18, 0));
        // Opening the notices once while the server still answers lets the app store the list
        // before the failure below.
        phone.tap("消息").waitMs(300).tap("活动通知").waitMs(1500).back();
        // The list command is replaced with one that throws, so the second opening has to show
        // what was stored earlier.
        Phone.server().register("event_notify_list", req -> {
            throw new java.io.IOException("no network");
        });
        try {
            phone.tap("活动通知").waitMs(1500);
            // The expected row is the inviter's name, the quoted title, then the start as
            // yyyy-MM-dd HH:mm, for example tomorrow's date followed by 18:00.
            assertEquals("林二邀请你参加「打球」 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tomorrowAt(18, 0).getTime()),
                    phone.text("content_text"));
        } finally {
            // Puts the normal event commands back in finally, so later tests get a working list
            // even when the assertion fails.
            backend.EventCommands.register(Phone.server());
        }
    }

    @Test
    public void scheduleListShowsComingEventsByDayAndLoadsLaterMonths() throws Exception {
        fastCreate(phone, "跑步");
        Calendar later = tomorrowAt(0, 0);
        // The second event starts three months after tomorrow, which is beyond the range the
        // schedule loads first.
        later.add(Calendar.MONTH, 3);
        call(me, "fast_create_event_group", "title", "游泳", "startDate",
                new SimpleDateFormat("yyyy-MM-dd").format(later.getTime()), "groupId", "", "userIdList", "");
        phone.menu("日程").waitMs(1500);
        assertTrue(phone.current() instanceof ScheduleListActivity);
        Calendar day = tomorrowAt(0, 0);
        assertEquals(String.valueOf(day.get(Calendar.DATE)), phone.text("schedule_date_day"));
        assertEquals("全天", phone.text("schedule_item_time"));
        assertEquals("跑步", phone.text("schedule_item_title"));
        // Only the first range is loaded, so the later event is not in the list yet.
        assertNull(phone.find("游泳"));
        // Reaching the end of the list loads the later months, which brings in the second event.
        phone.scrollToEnd().waitMs(1500);
        assertNotNull(phone.find("游泳"));
        phone.tap("跑步").waitMs(1500);
        assertTrue(phone.current() instanceof EventDetailActivity);
    }

    @Test
    public void searchFindsEventsAndKeepsHistoryUntilCleared() throws Exception {
        // Eleven weekly runs: a page holds ten, the rest comes as the list reaches its end.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrowAt(0, 0).getTime());
        for (int i = 1; i <= 11; i++) {
            // Titles 跑步1 to 跑步11 all contain the query 跑, so all eleven match it.
            call(me, "create_event_group", "title", "跑步" + i, "startDate", day, "isAlldayEvent", "1", "repeatType", "2");
        }
        // A single event with a detail that only the second query matches.
        call(me, "create_event_group", "title", "火星", "startDate", day, "isAlldayEvent", "1", "detail", "看火星");
        phone.menu("日程").waitMs(1500).menu("搜索").waitMs(500);
        phone.type("search_edit", "跑");
        phone.enter("search_edit");
        phone.waitMs(1500);
        android.widget.ListView results = (android.widget.ListView) phone.find("assistant_list");
        // getCount includes header rows, so they are subtracted to count results only: a first
        // page gives 10.
        assertEquals(10, results.getCount() - results.getHeaderViewsCount());
        phone.scrollToEnd().waitMs(1500);
        assertEquals(11, results.getCount() - results.getHeaderViewsCount());
        // A new search starts at page 1; its row shows its own description and no repeat.
        phone.type("search_edit", "火星");
        phone.enter("search_edit");
        phone.waitMs(1500);
        assertEquals(1, results.getCount() - results.getHeaderViewsCount());
        assertEquals("看火星", phone.text("misStr"));
        // The row has no weekly repeat label because this event has no repeat type.
        assertNull(phone.find("每周循环"));
        phone.back().menu("搜索").waitMs(500);
        // After the search screen is reopened, the first history row is the latest query; the
        // earlier query is still listed.
        assertEquals("火星", phone.text("history_text"));
        assertNotNull(phone.find("跑"));
        phone.tap("clear_search_item");
        assertNull(phone.find("history_text"));
        // Clearing removes both the history rows on screen and the stored SearchHistoryRecord
        // entries.
        assertTrue(SearchHistoryRecord.getAll().isEmpty());
    }

    @Test
    public void shareToWeChatAndToAContact() throws Exception {
        Account friend = store.createAccount(newNumber(), "陈一");
        ContactBook book = store.part(ContactBook.class);
        // Contacts are added in both directions, so each account has the other.
        book.add(me.uid, friend.uid, null);
        book.add(friend.uid, me.uid, null);
        // Visits the contacts screen, then returns to the calendar tab, where the event is
        // created.
        phone.tap("我的").waitMs(300).tap("通讯录").waitMs(1500).back().tap("日历").waitMs(300);
        fastCreate(phone, "野餐");
        phone.tap("野餐").waitMs(1500);
        // Requests sent before this point are counted, so only the share below adds one.
        int sent = WXAPIStandIn.sentRequests().size();
        phone.menu("分享").waitMs(500).tap("微信好友").waitMs(1500);
        assertEquals(sent + 1, WXAPIStandIn.sentRequests().size());
        phone.menu("分享").waitMs(500).tap("联系人").waitMs(500);
        phone.tap("陈一").tap("完成").waitMs(1000);
        // The detail reloads as it comes back, so the confirm is not the latest dialog.
        TextView ok = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the first showing dialog that has the confirm text; once ok is set, later
            // dialogs leave it unchanged.
            ok = d.isShowing() && ok == null ? findText(d.getWindow().getDecorView(), "确定") : ok;
        }
        ok.performClick();
        phone.waitMs(1500);
        // The friend's notice list now contains the shared event's title.
        assertTrue(call(friend, "event_notify_list").contains("野餐"));
    }
}
