package com.norterex.date.widget.calendar;

/**
 * 农历（阴历）换算
 * <p>
 * Converts Gregorian dates of 1900-01-31 ... 2101-01-28 (lunar years 1900 ... 2100) to lunar
 * dates and back. The conversion walks a per-year table of month lengths; nothing is looked up
 * elsewhere. An instance remembers the lunar date of its last conversion, so
 * {@link #getMonthText()} gives the month of the day that {@link #getLunarDateText} was last
 * asked about.
 */
public class LunarCalendar {

    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2100;

    /**
     * One entry per lunar year from 1900 to 2100, in the usual compact encoding:
     * bits 0-3 = number of the leap month (0 = none); bits 4-15 = month 12 ... month 1, a set
     * bit is a 30-day month, a clear bit a 29-day one (month m is bit 0x10000 >> m); bit 16 = the
     * leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520,
    };

    /** Days from 1970-01-01 to 1900-01-31, the first day of lunar year 1900. */
    private static final int FIRST_NEW_YEAR_EPOCH_DAY = -25537;

    /** Epoch day of each lunar new year; one extra entry marks the end of lunar year 2100. */
    private static final int[] NEW_YEAR_EPOCH_DAYS = new int[MAX_YEAR - MIN_YEAR + 2];

    static {
        int epochDay = FIRST_NEW_YEAR_EPOCH_DAY;
        for (int year = MIN_YEAR; year <= MAX_YEAR + 1; year++) {
            NEW_YEAR_EPOCH_DAYS[year - MIN_YEAR] = epochDay;
            if (year <= MAX_YEAR) {
                epochDay += yearDays(year);
            }
        }
    }

    private static final String[] MONTH_NAMES = {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"
    };
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private boolean leapMonth;
    private boolean valid;

    /**
     * Converts the given Gregorian date and remembers the result.
     *
     * @param year    Gregorian year
     * @param month   Gregorian month, 1 to 12; other values roll over into the next or previous
     *                year (0 is December of year - 1), as Calendar's lenient mode does
     * @param day     day of month; values past the month's end roll over as well
     * @param dayOnly true: always the day text (初一 ... 三十); false: the month name
     *                (正月, 闰四月, ...) on the first day of a lunar month, the day text otherwise,
     *                as a calendar cell shows it
     * @return the text, or "" when the date is outside lunar years 1900 ... 2100
     */
    public String getLunarDateText(int year, int month, int day, boolean dayOnly) {
        int[] lunar = solarToLunar(year, month, day);
        valid = lunar != null;
        if (!valid) {
            lunarYear = 0;
            lunarMonth = 0;
            lunarDay = 0;
            leapMonth = false;
            return "";
        }
        lunarYear = lunar[0];
        lunarMonth = lunar[1];
        lunarDay = lunar[2];
        leapMonth = lunar[3] == 1;
        if (!dayOnly && lunarDay == 1) {
            return getMonthText();
        }
        return dayText(lunarDay);
    }

    /**
     * @return the lunar month of the last conversion, e.g. 正月 or 闰四月; "" before the first
     * conversion or after one outside the table
     */
    public String getMonthText() {
        if (!valid) {
            return "";
        }
        return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
    }

    int getLunarYear() {
        return lunarYear;
    }

    /** 1 ... 12 */
    int getLunarMonth() {
        return lunarMonth;
    }

    int getLunarDay() {
        return lunarDay;
    }

    boolean isLeapMonth() {
        return leapMonth;
    }

    boolean isValid() {
        return valid;
    }

    /** 初一 ... 初十, 十一 ... 十九, 二十, 廿一 ... 廿九, 三十 */
    static String dayText(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    /** @return 0 when the year has no leap month, else the number of the month it follows */
    public static int leapMonth(int lunarYear) {
        return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
    }

    /** @return 29 or 30 for the leap month, 0 when the year has none */
    public static int leapMonthDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) {
            return 0;
        }
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /** @return 29 or 30, the length of the ordinary (not leap) month 1 ... 12 */
    public static int monthDays(int lunarYear, int month) {
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int lunarYear) {
        int days = 0;
        for (int month = 1; month <= 12; month++) {
            days += monthDays(lunarYear, month);
        }
        return days + leapMonthDays(lunarYear);
    }

    /**
     * @return {lunar year, lunar month 1..12, lunar day 1..30, 1 if leap month else 0}, or null
     * outside the table
     */
    public static int[] solarToLunar(int year, int month, int day) {
        int epochDay = toEpochDay(year, month, day);
        if (epochDay < NEW_YEAR_EPOCH_DAYS[0] || epochDay >= NEW_YEAR_EPOCH_DAYS[NEW_YEAR_EPOCH_DAYS.length - 1]) {
            return null;
        }
        int lunarYear = MIN_YEAR;
        while (NEW_YEAR_EPOCH_DAYS[lunarYear - MIN_YEAR + 1] <= epochDay) {
            lunarYear++;
        }
        int offset = epochDay - NEW_YEAR_EPOCH_DAYS[lunarYear - MIN_YEAR];
        int leap = leapMonth(lunarYear);
        for (int month1 = 1; month1 <= 12; month1++) {
            int days = monthDays(lunarYear, month1);
            if (offset < days) {
                return new int[]{lunarYear, month1, offset + 1, 0};
            }
            offset -= days;
            if (month1 == leap) {
                days = leapMonthDays(lunarYear);
                if (offset < days) {
                    return new int[]{lunarYear, month1, offset + 1, 1};
                }
                offset -= days;
            }
        }
        // not reached: the year's months add up to the distance to the next new year
        return null;
    }

    /**
     * Gregorian date of a lunar date. A leap month that the year does not have is taken as the
     * ordinary month of that number, and a day past the month's end as its last day.
     *
     * @return {year, month 1..12, day}, or null when the lunar year is outside 1900 ... 2100
     */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean leap) {
        if (lunarYear < MIN_YEAR || lunarYear > MAX_YEAR || lunarMonth < 1 || lunarMonth > 12) {
            return null;
        }
        int leapOfYear = leapMonth(lunarYear);
        boolean isLeap = leap && leapOfYear == lunarMonth;
        int epochDay = NEW_YEAR_EPOCH_DAYS[lunarYear - MIN_YEAR];
        for (int month1 = 1; month1 < lunarMonth; month1++) {
            epochDay += monthDays(lunarYear, month1);
            if (month1 == leapOfYear) {
                epochDay += leapMonthDays(lunarYear);
            }
        }
        int length = monthDays(lunarYear, lunarMonth);
        if (isLeap) {
            epochDay += length;
            length = leapMonthDays(lunarYear);
        }
        epochDay += Math.max(1, Math.min(lunarDay, length)) - 1;
        return fromEpochDay(epochDay);
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date; month and day may roll over. */
    static int toEpochDay(int year, int month, int day) {
        int monthIndex = month - 1;
        year += floorDiv(monthIndex, 12);
        month = monthIndex - floorDiv(monthIndex, 12) * 12 + 1;
        // days from civil: years counted from March, so the leap day ends the year
        int y = month <= 2 ? year - 1 : year;
        int era = floorDiv(y, 400);
        int yearOfEra = y - era * 400;
        int dayOfYear = (153 * (month > 2 ? month - 3 : month + 9) + 2) / 5 + day - 1;
        int dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }

    /** Rounds towards negative infinity (Math.floorDiv is missing before API 24). */
    private static int floorDiv(int x, int y) {
        int q = x / y;
        if ((x % y != 0) && ((x < 0) != (y < 0))) {
            q--;
        }
        return q;
    }

    /** @return {year, month 1..12, day} */
    static int[] fromEpochDay(int epochDay) {
        int z = epochDay + 719468;
        int era = floorDiv(z, 146097);
        int dayOfEra = z - era * 146097;
        int yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
        int dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
        int mp = (5 * dayOfYear + 2) / 153;
        int day = dayOfYear - (153 * mp + 2) / 5 + 1;
        int month = mp < 10 ? mp + 3 : mp - 9;
        int year = yearOfEra + era * 400 + (month <= 2 ? 1 : 0);
        return new int[]{year, month, day};
    }
}
