package com.norterex.date.widget.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 装饰器可以修改的日期外观
 * <p>
 * Collects what the decorators ask for one day cell: a ring around the day and dots under it.
 */
public class DayViewFacade {

    private boolean hasRing;
    private int ringColor;
    private final List<Integer> dotColors = new ArrayList<Integer>();

    DayViewFacade() {
    }

    /**
     * Draws a circle outline around the day.
     */
    public void setRingColor(int color) {
        hasRing = true;
        ringColor = color;
    }

    /**
     * Adds a dot under the day number; several dots are drawn side by side.
     */
    public void addDot(int color) {
        dotColors.add(color);
    }

    void reset() {
        hasRing = false;
        ringColor = 0;
        dotColors.clear();
    }

    boolean hasRing() {
        return hasRing;
    }

    int getRingColor() {
        return ringColor;
    }

    List<Integer> getDotColors() {
        return dotColors;
    }
}
