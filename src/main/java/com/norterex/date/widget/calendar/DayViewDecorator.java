package com.norterex.date.widget.calendar;

/**
 * 日期装饰：决定哪些日期需要装饰，以及如何装饰
 */
public interface DayViewDecorator {

    /**
     * @return true if {@link #decorate(DayViewFacade)} should be called for this day
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Adds marks to a day that {@link #shouldDecorate(CalendarDay)} accepted.
     */
    void decorate(DayViewFacade view);
}
