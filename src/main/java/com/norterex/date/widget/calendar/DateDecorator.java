package com.norterex.date.widget.calendar;

import android.graphics.Color;

import java.util.Date;

/**
 * 标记某一天（今天）：在该日期外画一个圆圈
 */
public class DateDecorator implements DayViewDecorator {

    private CalendarDay date;

    /**
     * Marks today until {@link #setDate(Date)} names another day.
     */
    public DateDecorator() {
        date = CalendarDay.today();
    }

    /**
     * Takes effect on the next {@link MaterialCalendarView#invalidateDecorators()}.
     */
    public void setDate(Date date) {
        this.date = CalendarDay.fromDate(date);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && date.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setRingColor(Color.WHITE);
    }
}
