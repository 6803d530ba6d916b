package com.norterex.date.widget.calendar;

/**
 * 日期点击回调
 */
public interface OnDateChangedListener {

    /**
     * Called when the user taps a day (of this month, or of a neighbouring month shown in the
     * grid). The widget does not page to another month by itself.
     *
     * @param widget   the calendar
     * @param date     the tapped day, now the selection
     * @param selected always true: a tap selects
     */
    void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
