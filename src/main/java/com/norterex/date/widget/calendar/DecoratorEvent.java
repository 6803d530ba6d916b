package com.norterex.date.widget.calendar;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 有事件的日期：在日期下方画一个圆点
 */
public class DecoratorEvent implements DayViewDecorator {

    private final int color;
    private final Set<CalendarDay> dates;

    /**
     * @param color dot colour
     * @param dates days that get a dot; copied, so later changes to the collection do not show
     */
    public DecoratorEvent(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = dates == null ? new HashSet<CalendarDay>() : new HashSet<CalendarDay>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addDot(color);
    }
}
