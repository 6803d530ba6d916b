package com.norterex.date.widget.calendar;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.norterex.date.util.LunarCalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    @Test
    public void lunarTextOfKnownDays() {
        LunarCalendar lc = new LunarCalendar();
        assertEquals("初一", lc.getLunarDateText(2024, 2, 10, true));
        assertEquals("正月", lc.getMonthText());
        assertEquals("初一", lc.getLunarDateText(2025, 1, 29, true));
        assertEquals("初一", lc.getLunarDateText(2023, 3, 22, true));
        assertEquals("闰二月", lc.getMonthText());
        assertEquals("初二", lc.getLunarDateText(2020, 5, 24, true));
        assertEquals("闰四月", lc.getMonthText());
        assertEquals("三十", lc.getLunarDateText(2024, 2, 9, true));
        assertEquals("腊月", lc.getMonthText());
        assertEquals("初一", lc.getLunarDateText(2027, 2, 6, true));
        assertEquals("正月", lc.getMonthText());
        assertEquals("春节", HolidayText.get(CalendarDay.of(2027, Calendar.FEBRUARY, 6), lc));
        assertEquals("初一", lc.getLunarDateText(2030, 2, 3, true));
        assertEquals("正月", lc.getMonthText());
    }

    @Test
    public void lunarYearlyRepeatKeepsTheLunarDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.FEBRUARY, 10, 8, 30);
        Calendar next = Calendar.getInstance();
        next.setTime(LunarCalendarUtil.nextLunarYearly(c.getTime()));
        assertEquals(2025, next.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, next.get(Calendar.MONTH));
        assertEquals(29, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
        Calendar previous = Calendar.getInstance();
        previous.setTime(LunarCalendarUtil.previousLunarYearly(c.getTime()));
        assertEquals(2023, previous.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, previous.get(Calendar.MONTH));
        assertEquals(22, previous.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void monthPagingCrossesTheYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialCalendarView view = new MaterialCalendarView(activity);
        activity.setContentView(view);
        final List<CalendarDay> months = new ArrayList<CalendarDay>();
        view.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                months.add(date);
            }
        });
        view.setCurrentDate(CalendarDay.of(2025, Calendar.DECEMBER, 15), false);
        ViewPager pager = (ViewPager) view.getChildAt(0);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        ShadowLooper.idleMainLooper();
        CalendarDay last = months.get(months.size() - 1);
        assertEquals(2026, last.getYear());
        assertEquals(Calendar.JANUARY, last.getMonth());
        pager.setCurrentItem(pager.getCurrentItem() - 2, false);
        last = months.get(months.size() - 1);
        assertEquals(2025, last.getYear());
        assertEquals(Calendar.NOVEMBER, last.getMonth());
    }

    @Test
    public void firstDayOfWeekStartsTheGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialCalendarView view = new MaterialCalendarView(activity);
        view.setFirstDayOfWeek(Calendar.SUNDAY);
        MonthView sunday = new MonthView(activity, view, CalendarDay.of(2026, Calendar.FEBRUARY, 1));
        assertEquals(CalendarDay.of(2026, Calendar.FEBRUARY, 1), sunday.getDayView(0).getDay());
        view.setFirstDayOfWeek(Calendar.MONDAY);
        MonthView monday = new MonthView(activity, view, CalendarDay.of(2026, Calendar.FEBRUARY, 1));
        assertEquals(CalendarDay.of(2026, Calendar.JANUARY, 26), monday.getDayView(0).getDay());
    }
}
