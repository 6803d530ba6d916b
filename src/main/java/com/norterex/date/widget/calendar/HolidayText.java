package com.norterex.date.widget.calendar;

/**
 * 节日文字：主要的公历节日、农历节日和清明
 */
final class HolidayText {

    /** month (1-based) * 100 + day → name */
    private static final int[] SOLAR_KEYS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1224, 1225};
    private static final String[] SOLAR_NAMES = {"元旦", "情人节", "妇女节", "植树节", "愚人节", "劳动节", "青年节",
            "儿童节", "建党节", "建军节", "教师节", "国庆节", "平安夜", "圣诞节"};

    /** lunar month * 100 + lunar day → name (ordinary months only, not leap months) */
    private static final int[] LUNAR_KEYS = {101, 115, 202, 505, 707, 715, 815, 909, 1208, 1223};
    private static final String[] LUNAR_NAMES = {"春节", "元宵节", "龙抬头", "端午节", "七夕", "中元节", "中秋节",
            "重阳节", "腊八节", "小年"};

    private HolidayText() {
    }

    /**
     * @param day   the day
     * @param lunar holds the conversion of this very day (getLunarDateText was called for it)
     * @return the festival name, or null; a lunar festival wins over a solar one on the same day
     */
    static String get(CalendarDay day, LunarCalendar lunar) {
        if (lunar.isValid() && !lunar.isLeapMonth()) {
            int month = lunar.getLunarMonth();
            int lunarDay = lunar.getLunarDay();
            if (month == 12 && lunarDay == LunarCalendar.monthDays(lunar.getLunarYear(), 12)) {
                return "除夕";
            }
            String name = find(LUNAR_KEYS, LUNAR_NAMES, month * 100 + lunarDay);
            if (name != null) {
                return name;
            }
        }
        if (day.getMonth() == 3 && day.getDay() == qingmingDay(day.getYear())) {
            return "清明";
        }
        return find(SOLAR_KEYS, SOLAR_NAMES, (day.getMonth() + 1) * 100 + day.getDay());
    }

    /**
     * April day of the Qingming solar term, by the usual century formula
     * [Y * 0.2422 + C] - [Y / 4] with Y = year % 100 (C = 5.59 for 1900-1999, 4.81 for 2000-2099);
     * 0 outside 1900-2099.
     */
    static int qingmingDay(int year) {
        if (year < 1900 || year > 2099) {
            return 0;
        }
        double c = year < 2000 ? 5.59 : 4.81;
        int y = year % 100;
        return (int) Math.floor(y * 0.2422 + c) - y / 4;
    }

    private static String find(int[] keys, String[] names, int key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return names[i];
            }
        }
        return null;
    }
}
