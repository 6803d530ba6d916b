/*
 * Drives the calendar tab through a Phone against the server from Phone.server(), checking it the
 * way a person would use it. Events and groups are created straight on that server through
 * Phone.call, acting as this account or as a second account. The tab is then made to fetch them
 * again by paging a month forward and back. Assertions read views by id or text, and read the
 * month cells' private state through reflection. Most tests call signIn first, which sets phone,
 * me and myAccount. One test checks RepeatDateUtil's date stepping with no screen at all.
 */
package com.norterex.date.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.norterex.date.Phone;
import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.WeatherRecord;
import com.norterex.date.enums.EventRepeatType;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.RepeatDateUtil;
import com.norterex.date.widget.calendar.CalendarDay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab as a person uses it: day list and its menus, dots, almanac, weather, settings. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    /**
     * Set by signIn(); stays null in tests that never sign in.
     */
    private Phone phone;
    private String me;
    private Account myAccount;

    /**
     * Marking the intro as seen makes every launch land on the login screen, so signIn() can
     * register at once.
     */
    @Before
    public void atLogin() {
        Phone.server();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
    }

    private void signIn() {
        phone = new Phone().launch().waitMs(1200);
        // The number is 1350000 followed by 1000..9998, since (int)(Math.random()*8999) spans
        // 0..8998; this keeps accounts of different tests apart on the shared server.
        SignInTest.register(phone, "1350000" + (1000 + (int) (Math.random() * 8999)), "阿杰");
        me = AccountRecord.getMe().uid;
        // The server-side account matching the uid the app stored locally, used to act as another
        // phone of mine.
        myAccount = Phone.server().store().account(me);
    }

    /** One request of a phone signed in as this account (another phone of mine, or the other person's). */
    private static JSONObject call(Account a, String... fields) throws Exception {
        // fields[0] ("command") is skipped, fields[1] is the command name and the rest are
        // key/value pairs, e.g. call(a, "command", "create_group", "groupName", "x") sends
        // create_group with groupName=x.
        return new JSONObject(Phone.call(a, fields[1], Arrays.copyOfRange(fields, 2, fields.length)));
    }

    private static String day(Calendar c, int dayOfMonth, String time) {
        // Cloned so the caller's Calendar keeps its day; the result is the chosen day of c's month
        // formatted "yyyy-MM-dd" plus a space and time.
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()) + " " + time;
    }

    private static JSONObject create(Account who, String title, String start, String... more) throws Exception {
        // The month field is derived from the start's first seven characters with the dash
        // removed, so a start of form yyyy-MM-dd HH:mm gives yyyyMM.
        String[] fields = {"command", "create_event_group", "title", title, "startDate", start, "month",
                start.substring(0, 7).replace("-", "")};
        // Extra key/value pairs are appended after the base fields in the order given.
        String[] all = new String[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        JSONObject answer = call(who, all);
        // The message shows the whole server answer when status is not "0".
        assertEquals(answer.toString(), "0", answer.getJSONObject("result").getString("status"));
        return answer;
    }

    /** Pages a month on and back, so the tab fetches this month's events again. */
    private void refetch() {
        // The waits give the tab time to fetch and draw after each page turn; the longer one is
        // for the month asserted on.
        pageMonths(1);
        phone.waitMs(800);
        pageMonths(-1);
        phone.waitMs(1500);
    }

    /** Swipes the month grid this many months on (negative: back). */
    private void pageMonths(int months) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) phone.find("mcv_pager");
        assertNotNull(phone.screen(), pager);
        // Jumps without animation so the page change is done once the phone settles.
        pager.setCurrentItem(pager.getCurrentItem() + months, false);
        phone.settle();
        // The first paging shows a tip over the calendar tab ("今天有活动…"): a touch outside closes it.
        android.widget.PopupWindow tip = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only an open tip is closed; later pagings find it already dismissed or absent.
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
    }

    /** The month page on screen. */
    private ViewGroup shownMonth() {
        ViewGroup pager = (ViewGroup) phone.find("mcv_pager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too; the shown one is the child whose
            // left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new IllegalStateException("no month on screen");
    }

    private static Object invoke(Object o, String method) throws Exception {
        // getDeclaredMethod finds only a no-argument method declared on the object's own class,
        // not an inherited one.
        Method m = o.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(o);
    }

    /** The grid cell of this day of the shown month. */
    private View cell(int dayOfMonth) throws Exception {
        ViewGroup month = shownMonth();
        for (int i = 0; i < month.getChildCount(); i++) {
            View cell = month.getChildAt(i);
            // isInMonth skips cells of neighbouring months that share the day number shown in the
            // grid.
            if ((Boolean) invoke(cell, "isInMonth") && ((CalendarDay) invoke(cell, "getDay")).getDay() == dayOfMonth) {
                return cell;
            }
        }
        throw new IllegalStateException("no day " + dayOfMonth);
    }

    private void tapDay(int dayOfMonth) throws Exception {
        cell(dayOfMonth).performClick();
        phone.settle();
    }

    private boolean dotOn(int dayOfMonth) throws Exception {
        // A day counts as dotted when its facade's dot colour list is non-empty.
        return !((List<?>) invoke(invoke(cell(dayOfMonth), "getFacade"), "getDotColors")).isEmpty();
    }

    /** Scrolls the tab's list to its end (the footers) and finds the view there. */
    private View atListEnd(String id) {
        android.widget.ListView list = (android.widget.ListView) phone.find("list");
        assertNotNull(phone.screen(), list);
        // Selecting the last item and laying the list out at once makes the footer rows exist as
        // views before searching for the id.
        list.setSelection(list.getCount() - 1);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        phone.settle();
        return phone.find(id);
    }

    /** Scrolls the tab's list until the event row with this text is on screen; null if there is none. */
    private View row(String text) {
        android.widget.ListView list = (android.widget.ListView) phone.find("list");
        // Walks only event rows, between header and footer views, waiting 50 ms after each
        // selection so that row gets bound before the text is searched.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            list.setSelection(i);
            phone.waitMs(50);
            if (phone.find(text) != null) {
                return phone.find(text);
            }
        }
        return null;
    }

    /** The event row holding this title: its colour bar's drawable. */
    private int barOf(String title) {
        View row = phone.find(title);
        // Climbs from the title's view through its parents to the first one that holds the colour
        // bar, which is the row.
        while (row.findViewById(R.id.date_event_calendar_item_color) == null) {
            row = (View) row.getParent();
        }
        // Compares by the resource the bar's background was inflated from, not by colour.
        return shadowOf(row.findViewById(R.id.date_event_calendar_item_color).getBackground()).getCreatedFromResId();
    }

    @Test
    public void dayListShowsTheDaysEventsAndTheirMenus() throws Exception {
        signIn();
        Calendar today = Calendar.getInstance();
        // A second account, used for an event that invites me but belongs to someone else.
        Account other = Phone.server().store().createAccount("1340000" + (1000 + (int) (Math.random() * 8999)), "小林");
        create(myAccount, "晨跑", day(today, today.get(Calendar.DAY_OF_MONTH), "07:30"));
        Calendar before = (Calendar) today.clone();
        before.add(Calendar.DATE, -3);
        // Started three days back with repeatType 1, this event is expected on today's list as
        // well.
        create(myAccount, "吃药", day(before, before.get(Calendar.DAY_OF_MONTH), "08:00"), "repeatType", "1");
        create(other, "读书会", day(today, today.get(Calendar.DAY_OF_MONTH), "20:00"), "userIdList", me);
        refetch();
        tapDay(today.get(Calendar.DAY_OF_MONTH));
        assertNotNull(phone.screen(), row("吃药"));
        assertNotNull(row("08:00"));
        assertNotNull(row("读书会"));
        assertNotNull(phone.screen(), row("晨跑"));
        assertNotNull(row("07:30"));
        assertEquals(R.drawable.event_color_mine, barOf("晨跑"));

        phone.longTap("晨跑");
        assertNotNull(phone.find("编辑"));
        assertNotNull(phone.find("分享"));
        // Opens the menu of my own event through "删除", then confirms with "确定".
        phone.tap("删除");
        phone.tap("确定").waitMs(1500);
        assertNull(phone.screen(), row("晨跑"));
        assertNotNull(row("吃药"));
        // The deletion must reach the server too, not only the local list.
        JSONObject mine = call(myAccount, "command", "event_list_group", "month",
                new SimpleDateFormat("yyyyMM").format(today.getTime()));
        assertFalse(mine.toString().contains("晨跑"));

        // Scrolls the invited event into view first, since longTap looks up what is on screen.
        row("读书会");
        phone.longTap("读书会");
        assertNotNull(phone.find("分享"));
        assertNotNull(phone.find("退出"));
        // For someone else's event the menu offers only share and exit.
        assertNull(phone.find("编辑"));
        assertNull(phone.find("删除"));
    }

    @Test
    public void daysWithEventsGetDotsForTheChosenCalendar() throws Exception {
        signIn();
        JSONObject group = call(myAccount, "command", "create_group", "groupName", "羽毛球", "color", "4caf50");
        String groupId = group.getString("groupId");
        Calendar month = Calendar.getInstance();
        create(myAccount, "周报", day(month, 10, "09:00"));
        create(myAccount, "打球", day(month, 20, "19:00"), "groupId", groupId);
        // Waits up to 50 × 100 ms = 5 s for the new group to reach the local database before the
        // month is fetched again.
        for (int i = 0; i < 50 && GroupRecord.get(groupId) == null; i++) {
            phone.waitMs(100);
        }
        refetch();
        // Each filter choice re-dots the grid: all calendars, only mine, or the group, whose label
        // carries its event count "(1)".
        phone.tap("group_select_layout").tap("全部日历");
        assertTrue(dotOn(10));
        assertTrue(dotOn(20));
        phone.tap("group_select_layout").tap("我的日历");
        assertTrue(dotOn(10));
        assertFalse(dotOn(20));
        phone.tap("group_select_layout").tap("羽毛球 (1)");
        assertFalse(dotOn(10));
        assertTrue(dotOn(20));
        tapDay(20);
        row("打球");
        // The group's colour "4caf50" shows as the color_level5 bar.
        assertEquals(R.drawable.color_level5, barOf("打球"));
    }

    @Test
    public void almanacRowAndPageForADayWithAndWithoutARow() throws Exception {
        // Set before sign-in so the tab builds with the almanac row.
        PreferenceUtil.putBoolean("share_key_huangli", true);
        signIn();
        CalendarDay today = CalendarDay.today();
        // Reads the same bundled almanac database the app ships, to get the expected texts for
        // today.
        SQLiteDatabase asset = SQLiteDatabase.openDatabase(new File("src/main/assets/huangli.db").getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor row = asset.rawQuery("SELECT yinli_date, yinli_year, yi FROM date_huangli WHERE yangli_timestamp = ?",
                new String[]{String.valueOf(today.getDate().getTime())});
        // The row is looked up by today's start in epoch milliseconds; the test needs today to be
        // covered by the almanac.
        assertTrue(row.moveToFirst());
        assertNotNull(atListEnd("yi_view"));
        assertEquals(row.getString(0), phone.text("yinli_date"));
        assertEquals(row.getString(2), phone.text("yi_view"));

        phone.tap("yinli_date");
        assertTrue(phone.current() instanceof HuangLiActivity);
        assertEquals("农历 " + row.getString(0), phone.text("lunar_date"));
        assertEquals(row.getString(1), phone.text("yinli_year"));
        assertEquals(row.getString(2), phone.text("yi"));
        row.close();
        asset.close();
        phone.back();

        // The almanac starts on 2026-01-01: page back to December 2025.
        int months = (today.getYear() - 2025) * 12 + today.getMonth() - Calendar.DECEMBER;
        pageMonths(-months);
        phone.waitMs(500);
        // A day with no almanac row shows no almanac footer, yet the "黄历" entry still opens the
        // page with placeholder texts.
        assertNull(atListEnd("yi_view"));
        phone.tap("黄历");
        assertTrue(phone.current() instanceof HuangLiActivity);
        assertEquals("农历 ", phone.text("lunar_date"));
        assertEquals("-", phone.text("yi"));
        assertEquals("-", phone.text("baiji"));
    }

    @Test
    public void weatherRowShowsTheLocatedCitysWeather() throws Exception {
        PreferenceUtil.putBoolean("share_key_weather", true);
        signIn();
        // Waits up to 5 s for today's weather record, keyed by today's start in epoch milliseconds
        // as a string.
        for (int i = 0; i < 50 && WeatherRecord.get(String.valueOf(CalendarDay.today().getDate().getTime())) == null; i++) {
            phone.waitMs(100);
        }
        JSONArray days = call(myAccount, "command", "weather_list", "city", "北京市").getJSONArray("weathers");
        // The tab is expected to show the server list's second entry, the one at index 1.
        JSONObject expected = days.getJSONObject(1);
        tapDay(CalendarDay.today().getDay());
        assertNotNull(atListEnd("city_info"));
        assertEquals("北京市", phone.text("city_info"));
        assertTrue(phone.text("weather_info").endsWith(expected.getString("weatherNameInNight")));
        // The temperature reads night~day, lowest first, followed by "℃".
        assertEquals(expected.getString("temperatureNight") + "~" + expected.getString("temperatureInDay") + "℃",
                phone.text("temperature_info"));
        // A fix that names no city keeps the weather shown.
        ((MainActivity) phone.current()).onLocationChanged(new AMapLocation("lbs"));
        assertEquals("北京市", phone.text("city_info"));
    }

    @Test
    public void holidaySwitchAndWeatherSwitchChangeTheTab() throws Exception {
        signIn();
        View festival = null;
        String name = null;
        // Scans at most three months (the shown one plus two pagings) for an in-month cell whose
        // sub-text ends with a festival name.
        for (int swipes = 0; festival == null; swipes++) {
            ViewGroup month = shownMonth();
            for (int i = 0; i < month.getChildCount() && festival == null; i++) {
                String sub = (String) invoke(month.getChildAt(i), "getSubText");
                if ((Boolean) invoke(month.getChildAt(i), "isInMonth") && sub.matches(".*(节|平安夜|除夕|清明|七夕|小年)")) {
                    festival = month.getChildAt(i);
                    name = sub;
                }
            }
            if (festival == null) {
                assertTrue(swipes < 2);
                pageMonths(1);
            }
        }
        int festivalDay = ((CalendarDay) invoke(festival, "getDay")).getDay();
        // With default settings there is no weather footer.
        assertNull(atListEnd("city_info"));

        phone.tap("我的").tap("account_item_settings");
        // Flips both settings from the account tab, then returns to the calendar tab.
        phone.tap("support_holiday_calendar_switch").tap("weather_switch");
        phone.back().tap("日历").waitMs(300);
        // After the switch the festival day's sub-text must still show something, but not the
        // festival name seen before.
        String now = (String) invoke(cell(festivalDay), "getSubText");
        assertFalse(now.isEmpty());
        assertFalse(now.equals(name));
        assertNotNull(atListEnd("city_info"));
        assertEquals("北京市", phone.text("city_info"));
    }

    @Test
    public void repeatStepsAcrossMonthEndsAndLeapYears() throws Exception {
        // Stepping from the last day of February in a leap year reaches the 29th, and the day
        // after the 29th is the 1st of March.
        assertEquals("2028-02-29", next("2028-02-28", EventRepeatType.REPEAT_DAILY));
        assertEquals("2028-03-01", next("2028-02-29", EventRepeatType.REPEAT_DAILY));
        assertEquals("2028-01-05", next("2027-12-29", EventRepeatType.REPEAT_WEEKLY));
        // A monthly repeat keeps its day of month: from the 29th it lands on 29 February in a leap
        // year but skips February in a common year.
        assertEquals("2028-02-29", next("2028-01-29", EventRepeatType.REPEAT_MONTHLY));
        assertEquals("2027-03-29", next("2027-01-29", EventRepeatType.REPEAT_MONTHLY));
        // From the 31st it skips every month without a 31st.
        assertEquals("2028-03-31", next("2028-01-31", EventRepeatType.REPEAT_MONTHLY));
        assertEquals("2028-07-31", next("2028-05-31", EventRepeatType.REPEAT_MONTHLY));
        assertEquals("2028-08-31", next("2028-07-31", EventRepeatType.REPEAT_MONTHLY));
        assertEquals("2029-01-31", next("2028-12-31", EventRepeatType.REPEAT_MONTHLY));
        // A yearly repeat from a leap day goes to the next leap day; 2100 is not a leap year, so
        // 2096 steps eight years to 2104.
        assertEquals("2032-02-29", next("2028-02-29", EventRepeatType.REPEAT_YEARLY));
        assertEquals("2104-02-29", next("2096-02-29", EventRepeatType.REPEAT_YEARLY));
        // 腊月三十 → 腊月廿九 where the month has 29 days; 闰二月初一 → 二月初一 in a year without the leap month
        assertEquals("2025-01-28", next("2024-02-09", EventRepeatType.REPEAT_LUNAR_YEARLY));
        assertEquals("2026-02-16", next("2025-01-28", EventRepeatType.REPEAT_LUNAR_YEARLY));
        assertEquals("2024-03-10", next("2023-03-22", EventRepeatType.REPEAT_LUNAR_YEARLY));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Stepping back obeys the same day-of-month rule, skipping months too short for the day.
        assertEquals("2028-01-31", f.format(RepeatDateUtil.previousOccurrence(f.parse("2028-03-31"), 3)));
        assertEquals("2028-02-29", f.format(RepeatDateUtil.previousOccurrence(f.parse("2028-03-29"), 3)));
        assertEquals("2028-02-29", f.format(RepeatDateUtil.previousOccurrence(f.parse("2032-02-29"), 4)));
        // A weekend repeat steps back from a weekday to the Sunday just before it.
        assertEquals("2028-03-05", f.format(RepeatDateUtil.previousOccurrence(f.parse("2028-03-08"), 6)));
        // occursOn is true only for dates the stepping actually reaches from the start.
        assertTrue(RepeatDateUtil.occursOn(f.parse("2028-01-31"), 3, f.parse("2028-03-31")));
        assertFalse(RepeatDateUtil.occursOn(f.parse("2028-01-31"), 3, f.parse("2028-04-30")));
        assertTrue(RepeatDateUtil.occursOn(f.parse("2027-12-29"), 2, f.parse("2028-01-05")));
        assertFalse(RepeatDateUtil.occursOn(f.parse("2028-02-29"), 4, f.parse("2029-02-28")));
    }

    /**
     * Parses with "yyyy-MM-dd", steps once with the type's int code and formats back, so times of
     * day never enter the comparison.
     */
    private static String next(String date, EventRepeatType type) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date d = RepeatDateUtil.nextOccurrence(f.parse(date), type.getRepeatType());
        return f.format(d);
    }

    @Test
    public void offlineEventKeepsAllDayGroupAndAddress() throws Exception {
        signIn();
        // The payload in the order the create screen sends it (EventCreateActivity → CreateEventTask).
        EventDbHelper.createLocalEvent(null, null, null, 1700000000000L,
                "野餐", "2026-05-01 00:00", "", "116.39,39.90", "天安门", "带水", "", "",
                "0", "", "-1", "", "", "北京", "北京市", "0", "1",
                "1", me, "16", "东城区东长安街", "202605");
        // The offline save is read back from the local store, checking each value landed in its
        // own field rather than being shifted by the long positional argument list.
        EventRecord saved = EventRecord.getUnLoadEvents().get(0);
        assertEquals("1", saved.isAllDayEvent);
        assertEquals(me, saved.calendarGroupId);
        assertEquals("16", saved.zoomLevel);
        assertEquals("东城区东长安街", saved.addressName);
        assertEquals("天安门", saved.gps_address);
        assertEquals("北京市", saved.city);
    }

    /** The dot of an event deleted on another phone goes when the month is fetched again. */
    @Test
    public void dotOfAnEventDeletedElsewhereGoes() throws Exception {
        signIn();
        Calendar month = Calendar.getInstance();
        // The greedy patterns pull the last "eid" value out of the answer's JSON text.
        String eid = create(myAccount, "周报", day(month, 10, "09:00")).toString().replaceAll(".*\"eid\":\"([^\"]+)\".*", "$1");
        refetch();
        assertTrue(dotOn(10));
        call(myAccount, "command", "event_operate_group", "eid", eid, "button_state", "4", "operate_all", "1",
                "start_date", day(month, 10, "").trim(), "memo", "", "month", "");
        refetch();
        // The dot goes only after the month has been fetched again.
        assertFalse(dotOn(10));
    }
}
