package com.norterex.date.widget.calendar;

/**
 * 月份切换回调
 */
public interface OnMonthChangedListener {

    /**
     * Called when the shown month changes: by a swipe or by
     * {@link MaterialCalendarView#setCurrentDate(CalendarDay, boolean)}.
     *
     * @param date the first day of the month now shown
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
