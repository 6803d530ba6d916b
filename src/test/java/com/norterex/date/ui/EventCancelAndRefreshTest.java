/*
 * Drives the app in Robolectric against an in-process backend store to check two schedule flows: a
 * creator cancelling an event that an invitee has accepted, and a pull on the schedule loading an
 * event created on the server afterwards. Each test starts from signedIn, which registers a fresh
 * number on a freshly launched phone and keeps the matching server account in me. Server-side
 * actions go through call as a given account. The phone's side is checked through its screen, its
 * EventRecord rows and the alarms Robolectric records.
 */
package com.norterex.date.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.norterex.date.Phone;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Account;
import backend.Store;

import static com.norterex.date.Phone.call;
import static com.norterex.date.ui.EventJobsTest.fastCreate;
import static com.norterex.date.ui.EventJobsTest.invite;
import static com.norterex.date.Phone.newNumber;
import static com.norterex.date.ui.EventJobsTest.tomorrowAt;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A creator cancels an event that has members; the schedule's pull loads what the server has since. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventCancelAndRefreshTest {

    /**
     * Reassigned in the cancel test, whose relaunch makes the app sync the month.
     */
    private Phone phone;
    private Store store;
    private Account me;

    @Before
    public void signedIn() {
        // The screen draws its frames, so the pull's spinner animates to its end and calls the listener.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        store = Phone.server().store();
        // Set before launch so the app starts without its first-start splash.
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch().waitMs(1200);
        String number = newNumber();
        SignInTest.register(phone, number, "阿杰");
        me = store.accountByPhone(number);
    }

    /**
     * True when any alarm Robolectric holds has a PendingIntent whose saved intent carries this
     * eid as extra_eid; false when none does, including when no alarm is scheduled at all.
     */
    private static boolean ringing(String eid) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (eid.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("extra_eid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void creatorCancelsFromTheDayListAndTheInviteeIsTold() throws Exception {
        Account other = store.createAccount(newNumber(), "林二");
        Calendar start = tomorrowAt(19, 0);
        // This argument order makes me the creator and other the invitee, since invite's first
        // parameter is the invited account; the regex pulls the eid out of the JSON answer.
        Matcher eid = Pattern.compile("\"eid\":\"([^\"]+)\"").matcher(invite(other, me, "聚餐", start));
        assertTrue(eid.find());
        String day = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        // The invitee accepts on the server, so the event has a member when the creator cancels
        // it.
        assertTrue(call(other, "event_operate_group", "eid", eid.group(1), "button_state", "1", "operate_all", "1",
                "start_date", day, "memo", "", "month", "").contains("已接受"));
        // The calendar syncs the month as the app starts again.
        phone = new Phone().launch().waitMs(2000);
        // The synced event has its alarm scheduled, so the later check shows the alarm being
        // removed rather than never set.
        assertTrue(ringing(eid.group(1)));
        // Opens tomorrow's day list by tapping its date number, then long-presses the event to
        // reach its actions.
        phone.tap(String.valueOf(start.get(Calendar.DATE))).waitMs(500).longTap("聚餐");
        phone.tap("取消").tap("确定").waitMs(1500);
        // The cancel is checked everywhere: gone from the screen, the local records and the
        // alarms; the invitee gets a notice, no longer lists it for that month, and its detail
        // reads cancelled.
        assertNull(phone.find("聚餐"));
        assertTrue(EventRecord.getAllByEid(eid.group(1)).isEmpty());
        assertFalse(ringing(eid.group(1)));
        assertTrue(call(other, "event_notify_list").contains("阿杰取消了事件「聚餐」"));
        assertFalse(call(other, "event_list_limit", "month", new SimpleDateFormat("yyyyMM").format(start.getTime()), "more", "1")
                .contains("聚餐"));
        assertTrue(call(other, "event_detail_group", "eid", eid.group(1), "startDate", day).contains("已取消"));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View layout) {
        // Every event shares one down time and event time, and x stays at the layout's centre.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y 10 in steps of 40 (10, 50, … 1170: 30 moves) before lifting at 1200.
        for (int y = 10; y <= 1200; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1200, 0));
    }

    @Test
    public void pullOnTheScheduleLoadsAnEarlierEventAddedSince() throws Exception {
        fastCreate(phone, "跑步");
        phone.menu("日程").waitMs(1500);
        assertNotNull(phone.find("跑步"));
        Calendar earlier = tomorrowAt(0, 0);
        // Two months before tomorrow, so the event falls in a month before the first one the
        // schedule shows.
        earlier.add(Calendar.MONTH, -2);
        // Created on the server only; the open list does not change until it is pulled, which the
        // next assertion checks.
        call(me, "fast_create_event_group", "title", "晨读", "startDate",
                new SimpleDateFormat("yyyy-MM-dd").format(earlier.getTime()), "groupId", "", "userIdList", "");
        assertNull(phone.find("晨读"));
        // A pull loads the months before the list's first one.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) phone.find("swipe_fb");
        pull(layout);
        // The spinner is showing right after the release, before the loading has finished.
        assertTrue(layout.isRefreshing());
        phone.waitMs(1500);
        // The screen dump is the failure message, showing what the list held if the event is
        // missing.
        assertNotNull(phone.screen(), phone.find("晨读"));
        assertFalse(layout.isRefreshing());
    }
}
