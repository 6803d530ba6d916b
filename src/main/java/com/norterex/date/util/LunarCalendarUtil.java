/*
 * Steps for the "lunar yearly" repeat (EventRepeatType.REPEAT_LUNAR_YEARLY): the same lunar
 * month and day one lunar year later or earlier, at the same time of day, in the default time
 * zone. The lunar math is in widget.calendar.LunarCalendar.
 */
package com.norterex.date.util;

import com.norterex.date.widget.calendar.LunarCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 农历每年重复的日期推算
 */
public class LunarCalendarUtil {

    /**
     * 下一个农历年的同月同日
     */
    public static Date nextLunarYearly(Date date) {
        return shiftLunarYears(date, 1);
    }

    /**
     * 上一个农历年的同月同日
     */
    public static Date previousLunarYearly(Date date) {
        return shiftLunarYears(date, -1);
    }

    /**
     * Rules where the lunar day does not exist in the target year:
     * <ul>
     * <li>a day past the end of the target month (the 30th in a 29-day month) becomes that
     * month's last day (the 29th);</li>
     * <li>a date in a leap month (e.g. 闰四月) goes to the ordinary month of the same number when
     * the target year has no such leap month.</li>
     * </ul>
     * Callers step from the previous occurrence, so once a 30th has been moved to a 29th the
     * following years stay on the 29th.
     * <p>
     * Outside the lunar table (before lunar 1900, after lunar 2100) the date moves by one
     * Gregorian year, so loops that step with these methods always make progress; never null
     * for a non-null date.
     */
    private static Date shiftLunarYears(Date date, int years) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int[] lunar = LunarCalendar.solarToLunar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
        int[] solar = null;
        if (lunar != null) {
            solar = LunarCalendar.lunarToSolar(lunar[0] + years, lunar[1], lunar[2], lunar[3] == 1);
        }
        if (solar == null) {
            cal.add(Calendar.YEAR, years);
            return cal.getTime();
        }
        // Only the date fields change; hour, minute, second and millisecond stay as given.
        cal.set(solar[0], solar[1] - 1, solar[2]);
        return cal.getTime();
    }
}
