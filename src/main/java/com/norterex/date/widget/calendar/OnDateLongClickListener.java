package com.norterex.date.widget.calendar;

/**
 * 日期长按回调
 */
public interface OnDateLongClickListener {

    /**
     * Called when the user long-presses a day. The selection is left unchanged.
     */
    void onDateLongClick(MaterialCalendarView widget, CalendarDay date);
}
