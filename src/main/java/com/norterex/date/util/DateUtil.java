/*
 * Date and time helpers for a calendar UI, built on shared static SimpleDateFormat instances and
 * on Calendar in the default time zone and locale. Parse methods return null and print the stack
 * trace on bad input. Formatters that take a millisecond string treat a parse result of -1 as
 * missing and return null. The remaining groups cover relative and "smart" display text, Chinese
 * weekday and month names, truncation to midnight, month or day stepping, and bucketing a date
 * against now.
 */
package com.norterex.date.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    /**
     * 年月日 2013-10-02
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * 年月日时 2013-10-02 15:38
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * 日 04
     */
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd", Locale.getDefault());
    /**
     * 时分 15:48
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * 中文年月日 2013年10月02日
     */
    private static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * 昨天时间
     */
    private static final SimpleDateFormat YESTERDAY_TIME_FORMAT = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());
    /**
     * 短日期 03-10 19:32
     */
    private static final SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    /**
     * 年月 201310
     */
    private static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyyMM", Locale.getDefault());
    /**
     * 中文日期时间 2013年02月05 15:14
     */
    private static final SimpleDateFormat CHINESE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd HH:mm", Locale.getDefault());

    public static Date parseDate(String value) {
        Date date = null;
        try {
            // The whole string must start with yyyy-MM-dd. A failed parse returns null.
            date = DATE_FORMAT.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 日期时间字符串
     */
    public static String formatDateTimeString(String timeInMillis) {

        String dateTimeString = null;
        long timeValue = CommonUtils.parseLongOrDefault(timeInMillis);
        // Any input that parses to -1, including the literal "-1", yields null instead of a
        // formatted string.
        if (-1 != timeValue) {
            Date date = new Date(timeValue);
            dateTimeString = DATE_TIME_FORMAT.format(date);
        }

        return dateTimeString;
    }

    /**
     * 中文日期时间字符串
     */
    public static String formatChineseDateTimeString(String timeInMillis) {

        String dateTimeString = null;
        long timeValue = CommonUtils.parseLongOrDefault(timeInMillis);
        // Same -1 rule as formatDateTimeString, with the Chinese date pattern followed by HH:mm.
        if (-1 != timeValue) {
            Date date = new Date(timeValue);
            dateTimeString = CHINESE_DATE_TIME_FORMAT.format(date);
        }

        return dateTimeString;
    }

    public static String formatDate(Date date) {

        return DATE_FORMAT.format(date);
    }

    public static String formatDate(long timeInMillis) {

        return DATE_FORMAT.format(new Date(timeInMillis));
    }

    public static String formatChineseDate(Date date) {

        return CHINESE_DATE_FORMAT.format(date);
    }

    public static String formatChineseDate(long timeInMillis) {

        return CHINESE_DATE_FORMAT.format(new Date(timeInMillis));
    }

    public static Date parseDateTime(String value) {
        Date date = null;
        try {
            date = DATE_TIME_FORMAT.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String formatDateTime(long timeInMillis) {

        return DATE_TIME_FORMAT.format(new Date(timeInMillis));
    }

    public static String formatTime(Date date) {

        return TIME_FORMAT.format(date);
    }

    public static String formatDayOfMonth(long timeInMillis) {

        return DAY_FORMAT.format(new Date(timeInMillis));
    }

    public static Date parseYearMonth(String date) {
        Date aDate = null;
        try {
            aDate = YEAR_MONTH_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return aDate;
    }

    public static String formatYearMonth(Date month) {

        return YEAR_MONTH_FORMAT.format(month);
    }

    public static String formatYearMonthFromString(String timeInMillis) {

        String yearMonthString = null;
        long timeValue = CommonUtils.parseLongOrDefault(timeInMillis);
        if (-1 != timeValue) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeValue);
            // Formats the millisecond value directly in the default time zone. For example, a time
            // in October 2013 gives "201310". The calendar built above does not affect the result.
            yearMonthString = YEAR_MONTH_FORMAT.format(timeValue);
        }

        return yearMonthString;
    }

    /**
     * 获取星期几的中文名,如(周五)<br>
     * 
     * @param dayOfWeek
     *            参见{@link Calendar#DAY_OF_WEEK}
     * @return
     */
    public static String getWeekdayShortChinese(int dayOfWeek) {
        String weekday = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekday = "日";
                break;
            case Calendar.MONDAY:
                weekday = "一";
                break;
            case Calendar.TUESDAY:
                weekday = "二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "三";
                break;
            case Calendar.THURSDAY:
                weekday = "四";
                break;
            case Calendar.FRIDAY:
                weekday = "五";
                break;
            case Calendar.SATURDAY:
                weekday = "六";
                break;
            default:
                weekday = "";
                break;
        }

        // An out-of-range value gives just "周", because the default case adds an empty string.
        return "周" + weekday;
    }

    public static String getWeekdayChinese(int dayOfWeek) {

        String weekday = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekday = "日";
                break;
            case Calendar.MONDAY:
                weekday = "一";
                break;
            case Calendar.TUESDAY:
                weekday = "二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "三";
                break;
            case Calendar.THURSDAY:
                weekday = "四";
                break;
            case Calendar.FRIDAY:
                weekday = "五";
                break;
            case Calendar.SATURDAY:
                weekday = "六";
                break;
            default:
                weekday = "";
                break;
        }

        return "星期" + weekday;
    }

    /**
     * Fixed-length spans used by formatRelativeTime. A month is taken as 30 days and a year as 365
     * days.
     */
    private static long MILLIS_OF_MINUTE = 60 * 1000L;
    private static long MILLIS_OF_HOUR = 60 * MILLIS_OF_MINUTE;
    private static long MILLIS_OF_DAY = 24 * MILLIS_OF_HOUR;
    private static long MILLIS_OF_WEEK = 7 * MILLIS_OF_DAY;
    private static long MILLIS_OF_MONTH = 30 * MILLIS_OF_DAY;
    private static long MILLIS_OF_YEAR = 365 * MILLIS_OF_DAY;

    /**
     * 显示相对于当前时间的时刻
     * 
     * @param targetTime
     *            目标时间，毫秒数
     * @return
     */
    public static String formatRelativeTime(long targetTime) {
        long currentTime = System.currentTimeMillis();
        // The absolute difference is used, so times in the future fall into the same ranges as
        // past ones.
        long diff = Math.abs(currentTime - targetTime);
        boolean future = targetTime > currentTime;

        if (diff < MILLIS_OF_MINUTE) {
            return "刚刚";
        } else if (diff < MILLIS_OF_WEEK) {
            return DateUtils.getRelativeTimeSpanString(targetTime).toString();
        } else if (diff < MILLIS_OF_MONTH) {
            // Between one week and 30 days the result counts whole days. For example, a past
            // difference of 10.5 days gives "10 天前".
            return (diff / MILLIS_OF_DAY) + (future ? " 天后" : " 天前");
        } else if (diff < MILLIS_OF_YEAR) {
            // Between 30 and 365 days the result counts 30-day blocks. For example, a past
            // difference of 95 days gives "3 月前".
            return (diff / MILLIS_OF_MONTH) + (future ? " 月后" : " 月前");
        } else {
            return DateUtils.getRelativeTimeSpanString(targetTime).toString();
        }
    }

    /**
     * 格式化智能时间<br>
     * 
     * @see #getDayDiffType(long)
     * 
     * @param targetTime
     *            目标时间，毫秒数
     * @return
     */

    public static String formatSmartTime(long targetTime) {
        String smartTime = null;

        // The result by getDayDiffType case: 0 gives "15:38", 1 gives "昨天 15:38", 2 gives "10-02
        // 15:38", and anything else gives "2013-10-02 15:38".
        switch (getDayDiffType(targetTime)) {
            case 0:
                smartTime = TIME_FORMAT.format(new Date(targetTime));
                break;
            case 1:
                smartTime = YESTERDAY_TIME_FORMAT.format(new Date(targetTime));
                break;
            case 2:
                smartTime = SHORT_DATE_TIME_FORMAT.format(new Date(targetTime));
                break;
            default:
                smartTime = DATE_TIME_FORMAT.format(new Date(targetTime));
                break;
        }

        return smartTime;
    }

    /**
     * 判断指定日期比起今天是今天、昨天、今年还是其他<br>
     * 不考虑具体时间
     * 
     * @param compareTo
     *            对比的日期
     * @return 0：今天；1：昨天；2：今年；3：其他
     */
    public static int getDayDiffType(long compareTo) {
        // One Calendar is reused. Its year, month and day are read for the target first, then for
        // now, then for the day before.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(compareTo);

        int timeYear = time.get(Calendar.YEAR);
        int timeMonth = time.get(Calendar.MONTH);
        int timeDay = time.get(Calendar.DAY_OF_MONTH);

        time.setTimeInMillis(System.currentTimeMillis());

        int todayYear = time.get(Calendar.YEAR);
        int todayMonth = time.get(Calendar.MONTH);
        int todayDay = time.get(Calendar.DATE);

        time.add(Calendar.DATE, -1);

        int yesterdayYear = time.get(Calendar.YEAR);
        int yesterdayMonth = time.get(Calendar.MONTH);
        int yesterdayDay = time.get(Calendar.DATE);

        if (timeYear == todayYear && timeMonth == todayMonth && timeDay == todayDay) {
            return 0;
        } else if (timeYear == yesterdayYear && timeMonth == yesterdayMonth && timeDay == yesterdayDay) {
            return 1;
        } else if (timeYear == todayYear) { // 今年
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 根据日期获取星期几的简称(周三)
     * 
     * @param date
     *            2013-03-05
     * @return
     */
    public static String getWeekdayShortFromString(String date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date));

        return getWeekdayShortChinese(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取给定时间的周几(参见{@link Calendar#DAY_OF_WEEK})
     * 
     * @param timeInMillis
     * @return 参见{@link #getWeekdayShortChinese(int)}
     */
    public static String getWeekdayShort(long timeInMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return getWeekdayShortChinese(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取给定日期的周几(参见{@link Calendar#DAY_OF_WEEK})
     * 
     * @param date
     * @return 参见{@link #getWeekdayShortChinese(int)}
     */
    public static String getWeekdayShort(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return getWeekdayShortChinese(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取给定时间的星期几(参见{@link Calendar#DAY_OF_WEEK})
     * 
     * @param timeInMillis
     * @return 参见{@link #getWeekdayChinese(int)}
     */
    public static String getWeekdayChinese(long timeInMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return getWeekdayChinese(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 去除Date中的时间信息，只保留日期信息<br>
     * 
     * @param date
     *            日期，如2013-10-11 13:25:58
     * @return 只保留年月日信息，如2013-10-11 00:00:00
     */
    public static Date truncateToDay(Date date) {
        Date newDate = null;

        // A null date returns null and no Calendar is built.
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            newDate = calendar.getTime();
        }

        return newDate;
    }

    /**
     * 将时间精度截取到24小时
     * 
     * @param timeInMillis
     *            某天的任意时刻
     * @return 当天的零点
     */
    public static long truncateToDayMillis(long timeInMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeInMillis);

        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        // Gives local midnight of that day in the default time zone, not UTC midnight.
        return date.getTime().getTime();
    }

    /**
     * 获取当前月第一天零点的三个月后<br>
     * 
     * @see #addThreeMonths(long)
     * @return
     */
    public static long getThreeMonthsAhead() {

        // Counts from 00:00 on the 1st of this month. For example, any day in March gives 1 June
        // at 00:00.
        Calendar calendar = DateUtil.getFirstDayOfCurrentMonth();
        calendar.add(Calendar.MONTH, 3);

        return calendar.getTime().getTime();
    }

    /**
     * 在指定的时间上加上三个月<br>
     * 
     * @see #getThreeMonthsAhead()
     * @param dateInMillis
     * @return
     */
    public static long addThreeMonths(long dateInMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dateInMillis));
        // Calendar clamps the day when the target month is shorter. For example, 30 November plus
        // three months gives the end of February.
        calendar.add(Calendar.MONTH, 3);

        return calendar.getTime().getTime();
    }

    /**
     * 获取当前月第一天零点的三个月前<br>
     * 
     * @see #subtractThreeMonths(long)
     * @return
     */
    public static long getThreeMonthsAgo() {
        Calendar calendar = DateUtil.getFirstDayOfCurrentMonth();
        // For example, any day in March gives 1 December of the previous year at 00:00.
        calendar.add(Calendar.MONTH, -3);

        return calendar.getTime().getTime();
    }

    /**
     * 在指定的时间上减三个月<br>
     * 
     * @see #getThreeMonthsAgo()
     * @param dateInMillis
     * @return
     */
    public static long subtractThreeMonths(long dateInMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dateInMillis));
        calendar.add(Calendar.MONTH, -3);

        return calendar.getTime().getTime();
    }

    /**
     * Returns a new mutable Calendar each time, so callers can add to it freely.
     */
    private static Calendar getFirstDayOfCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * 根据月份索引(从0到11)获取中文月份缩写，如一月，十二月
     * 
     * @param monthIndex
     *            月份索引
     * @return
     */
    public static String formatMonthChinese(int monthIndex) {
        String month = "";
        switch (monthIndex) {
            case 0:
                month = "一";
                break;
            case 1:
                month = "二";
                break;
            case 2:
                month = "三";
                break;
            case 3:
                month = "四";
                break;
            case 4:
                month = "五";
                break;
            case 5:
                month = "六";
                break;
            case 6:
                month = "七";
                break;
            case 7:
                month = "八";
                break;
            case 8:
                month = "九";
                break;
            case 9:
                month = "十";
                break;
            case 10:
                month = "十一";
                break;
            case 11:
                month = "十二";
                break;
        }

        // An index outside 0 to 11 gives "月 ". Every result ends with a trailing space.
        return month + "月 ";
    }

    /**
     * 格式化月和日<br>
     * 
     * 一月<br>
     * 01
     * 
     * @param monthIndex
     * @param day
     * @return
     */
    public static String formatMonthWithLineBreak(int monthIndex, int day) {
        String month = "";
        switch (monthIndex) {
            case 0:
                month = "一";
                break;
            case 1:
                month = "二";
                break;
            case 2:
                month = "三";
                break;
            case 3:
                month = "四";
                break;
            case 4:
                month = "五";
                break;
            case 5:
                month = "六";
                break;
            case 6:
                month = "七";
                break;
            case 7:
                month = "八";
                break;
            case 8:
                month = "九";
                break;
            case 9:
                month = "十";
                break;
            case 10:
                month = "十一";
                break;
            case 11:
                month = "十二";
                break;
        }

        // The day is not zero-padded, so (0, 1) gives "一月", a newline, then "1".
        return month + "月" + "\n" + day;
    }

    /**
     * A fixed eight-hour offset that ignores the device time zone.
     */
    private static long TIME_GMT = 8 * 60 * 60 * 1000;

    /**
     * 获取给定时间在当天（东八区）中已过去的毫秒数
     * 
     * @param targetTime
     *            目标时间毫秒数
     * @return
     */
    public static long getTimeOfDayMillis(long targetTime) {
        // Shifts by eight hours, then takes the remainder of a day. For example, 1000 ms after UTC
        // midnight gives 28,801,000, which is 08:00:01. A time before the epoch gives a negative
        // remainder.
        return (targetTime + TIME_GMT) % (DateUtils.DAY_IN_MILLIS);
    }

    /**
     * 格式化本地的时间，时分之间有个分隔符（如冒号），参见{@link #getTimeOfDayMillis(long)}<br>
     * 
     * @return
     */
    public static String formatHourMinute(long timeInMillis) {

        // Uses the device's default time zone, not the fixed offset used by getTimeOfDayMillis.
        return TIME_FORMAT.format(new Date(timeInMillis));
    }

    /**
     * 格式化本地的时间，时分之间有个分隔符（如冒号），参见{@link #getTimeOfDayMillis(long)}<br>
     * 
     * @return
     */
    public static String formatHourMinute(Date time) {

        return TIME_FORMAT.format(time);
    }

    /**
     * 获取年份
     */
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取月份
     * 
     * @return 实际月份，比如10代表10月
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.MONTH counts from 0, so one is added. For example, October gives 10.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取月份索引，从0开始，例如0代表一月
     * 
     * @param timeInMillis
     * @return
     */
    public static int getMonthIndex(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取某个月中的日期
     */
    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取小时
     */
    public static int getHour(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);

        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);

        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 时分的组合，如11:02为1102，12:10为1210
     * 
     * @param hour
     * @param minute
     * @return
     */
    public static String joinTimeParts(int hour, int minute) {
        String timeParts = "";
        if (minute < 10) {
            // Only the minute is padded and the hour never is. For example, 9:05 gives "905" and
            // 11:02 gives "1102".
            timeParts = hour + "0" + minute;
        } else {
            timeParts = hour + "" + minute;
        }

        return timeParts;
    }

    /**
     * 格式化给定时间的月份
     * 
     * @param timeInMillis
     * @return
     */
    public static String formatYearMonthOf(long timeInMillis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return formatYearMonth(calendar.getTime());
    }

    /**
     * 获取年月日字符串，比如2013-04-07
     * 
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String formatYmd(int year, int month, int day) {
        // Month and day are zero-padded to two digits. For example, (2013, 4, 7) gives
        // "2013-04-07".
        String ymd = "";
        if (month < 10) {
            if (day < 10) {
                ymd = year + "-0" + month + "-0" + day;
            } else {
                ymd = year + "-0" + month + "-" + day;
            }
        } else {
            if (day < 10) {
                ymd = year + "-" + month + "-0" + day;
            } else {
                ymd = year + "-" + month + "-" + day;
            }
        }

        return ymd;
    }

    /**
     * 判断指定date与今天的关系<br>
     * 0: 同一天<br>
     * 1: 两天内<br>
     * 2: 两天后到14天内<br>
     * 3: 15天及以后<br>
     * -1: 其他
     * 
     * @return
     */
    public static int getDayRelationToNow(Calendar tartgetDate) {
        long now = Calendar.getInstance().getTimeInMillis();
        long targetDateInMillis = tartgetDate.getTimeInMillis();

        int relationToDay = 0;
        // 同一天
        if (truncateToDayMillis(now) == truncateToDayMillis(targetDateInMillis)) {
            relationToDay = 0;
        } else if (truncateToDayMillis(targetDateInMillis) <= (now + 48 * 60 * 60 * 1000)) { // 两天内
            relationToDay = 1;
        } else if (truncateToDayMillis(targetDateInMillis) > (now + 48 * 60 * 60 * 1000) && truncateToDayMillis(targetDateInMillis) <=
                (now + 14 * 24 * 60 * 60 * 1000)) {// 两天后到14天内
            // For example, a target ten days ahead gives 2.
            relationToDay = 2;
        } else if (truncateToDayMillis(targetDateInMillis) >= (now + 15 * 24 * 60 * 60 * 1000)) {// 15天及以后
            relationToDay = 3;
        } else {
            // A target whose midnight falls between now plus 14 days and now plus 15 days matches
            // none of the earlier tests and returns -1.
            relationToDay = -1;
        }

        return relationToDay;
    }

    /**
     * 对任务的开始和结束时间半点对齐<br>
     * 
     * 例如：now为2014-01-01 10:36，则返回2014-01-01 11:00<br>
     * now为2014-01-01 10:00，则返回2014-01-01 10:30
     * 
     * @param now
     *            当前的时间
     * @return 取整结果
     */
    public static Calendar roundToHalfHour(Calendar now) {

        // The Calendar passed in is changed in place and returned. Seconds and milliseconds keep
        // their values.
        if (now.get(Calendar.MINUTE) < 30) {
            now.set(Calendar.MINUTE, 30);
        } else {
            // For minutes of 30 or more, the hour is added first so the day rolls over correctly.
            // For example, 23:45 becomes 00:00 the next day.
            now.add(Calendar.HOUR_OF_DAY, 1);
            now.set(Calendar.MINUTE, 0);
        }

        return now;
    }

    /**
     * 获取指定月的下一个月<br>
     * 
     * @param currentYearMonth
     *            当前月，例如201310
     * @return 当前月的下一个月
     */
    public static Date getNextMonth(String currentYearMonth) {
        Calendar calendar = Calendar.getInstance();
        // The string is parsed as yyyyMM, giving the 1st of that month at 00:00. For example,
        // "201310" then yields 1 November.
        calendar.setTime(DateUtil.parseYearMonth(currentYearMonth));
        calendar.add(Calendar.MONTH, 1);

        return calendar.getTime();
    }

    /**
     * 获取指定月的前一个月
     * 
     * @param currentYearMonth
     *            当前月，例如201310
     * @return 当前月的前一个月
     */
    public static Date getPreviousMonth(String currentYearMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseYearMonth(currentYearMonth));
        calendar.add(Calendar.MONTH, -1);

        return calendar.getTime();
    }

    /**
     * 获取上个月<br>
     * 
     * @param currentMonth
     * @return
     */
    public static Date getPreviousMonth(Date currentMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentMonth);
        calendar.add(Calendar.MONTH, -1);

        return calendar.getTime();
    }

    /**
     * 获取指定日期的明天
     * 
     * @param today
     *            包含年月日
     * @return
     */
    public static Date getNextDay(Date today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        return calendar.getTime();
    }

    /**
     * 获取指定日期的昨天
     * 
     * @param today
     *            包含年月日
     * @return
     */
    public static Date getPreviousDay(Date today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return calendar.getTime();
    }

    /**
     * 将时间毫秒数转换成java.util.Date<br>
     * 
     * @param timeInMillis
     *            时间毫秒数
     * @return java.util.Date
     */
    public static Date toDate(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.getTime();
    }

    /**
     * 获取指定月的最后一天<br>
     * 
     * @param currentYearMonth
     *            当前月，例如201310
     * @return 指定月的最后一天
     */
    public static Date getLastDayOfNextMonth(String currentYearMonth) {
        Calendar calendar = Calendar.getInstance();
        // Despite the method name, this returns the last day of the month given. For example,
        // "201310" goes to 1 October, then 1 November, then back one day to 31 October.
        calendar.setTime(DateUtil.parseYearMonth(currentYearMonth));
        // 获取下一月
        calendar.add(Calendar.MONTH, 1);
        // 下一月的第一天
        calendar.set(Calendar.DATE, 1);
        // 退一天即指定月的最后一天
        calendar.add(Calendar.DATE, -1);

        return calendar.getTime();
    }

    /**
     * 获取指定时间的Calendar<br>
     * 
     * @param timeInMillis
     *            时间毫秒数
     * @return 对应日期的Calendar
     */
    public static Calendar getCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }
}
