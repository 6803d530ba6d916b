package com.norterex.date.widget.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历中的一天（年、月、日）
 * <p>
 * Months are 0-based as in {@link Calendar} (0 = January). Immutable; equal when year, month
 * and day are equal, so it can be kept in sets and used as a map key.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    /**
     * @param month 0-based; out-of-range months and days roll over (of(2015, 12, 1) is
     *              2016-01-01), as Calendar's lenient mode does
     */
    public static CalendarDay of(int year, int month, int day) {
        if (month >= 0 && month <= 11 && day >= 1 && day <= 28) {
            return new CalendarDay(year, month, day);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return from(calendar);
    }

    /**
     * @return the day the date falls on in the default time zone, or null for null
     */
    public static CalendarDay fromDate(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /**
     * @return 0-based month
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * @return local midnight (00:00:00.000 in the default time zone) of this day
     */
    public Date getDate() {
        return getCalendar().getTime();
    }

    /**
     * @return a new Calendar set to local midnight of this day
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    boolean isBefore(CalendarDay other) {
        return compareTo(other) < 0;
    }

    boolean isAfter(CalendarDay other) {
        return compareTo(other) > 0;
    }

    /**
     * @return true when min (null = no lower bound) <= this <= max (null = no upper bound)
     */
    boolean isInRange(CalendarDay min, CalendarDay max) {
        return (min == null || !isBefore(min)) && (max == null || !isAfter(max));
    }

    int compareTo(CalendarDay other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        if (day != other.day) {
            return day < other.day ? -1 : 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        return (year * 10000) + (month * 100) + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
