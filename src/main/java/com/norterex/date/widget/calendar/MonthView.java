/*
 * Shows one month as a fixed grid of day cells that always covers 42 days. rebuild binds each cell
 * to its date and sub text and then calls refreshState, which reapplies decorators and the
 * selection without touching dates. onMeasure and onLayout split the view's own size into the same
 * cell rectangles through edge, so sizes and positions agree.
 */
package com.norterex.date.widget.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日期网格：6 行 x 7 列，第一行从一周的第一天开始，前后补上相邻月份的日期
 */
class MonthView extends ViewGroup {

    /**
     * Six rows always suffice: at most 6 leading days plus 31 days of the month is 37, within 42
     * cells.
     */
    static final int ROWS = 6;
    static final int COLUMNS = 7;

    private final MaterialCalendarView widget;
    private final CalendarDay month;
    private final DayView[] dayViews = new DayView[ROWS * COLUMNS];

    /**
     * @param month the first day of the month shown
     */
    MonthView(Context context, MaterialCalendarView widget, CalendarDay month) {
        super(context);
        this.widget = widget;
        this.month = month;
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = new DayView(context, widget);
            addView(dayViews[i]);
        }
        // Runs only after every cell exists and is attached, since rebuild binds each one.
        rebuild();
    }

    CalendarDay getMonth() {
        return month;
    }

    DayView getDayView(int index) {
        return dayViews[index];
    }

    /**
     * Lays the days out again (first day of week, range, other-month days, lunar and festival
     * texts as the widget now says), then applies selection and decorators.
     */
    void rebuild() {
        Calendar calendar = month.getCalendar();
        // The month's first day sits in the first row; earlier columns take the previous month.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - widget.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        boolean showLunar = widget.isShowLunar();
        boolean showHoliday = widget.isShowHoliday();
        LunarCalendar lunarCalendar = new LunarCalendar();
        for (DayView dayView : dayViews) {
            CalendarDay day = CalendarDay.from(calendar);
            String lunarText = lunarCalendar.getLunarDateText(day.getYear(), day.getMonth() + 1, day.getDay(), false);
            // A holiday text wins over the lunar text; with neither shown, the cell gets an empty
            // string rather than null.
            String holiday = showHoliday ? HolidayText.get(day, lunarCalendar) : null;
            String subText;
            if (holiday != null) {
                subText = holiday;
            } else {
                subText = showLunar ? lunarText : "";
            }
            // Comparing the year too keeps a same-numbered month of another year from counting as
            // this month.
            boolean inMonth = day.getMonth() == month.getMonth() && day.getYear() == month.getYear();
            dayView.bind(day, inMonth, subText, holiday != null);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        refreshState();
    }

    /**
     * Applies the selection and the decorators to every day and redraws.
     */
    void refreshState() {
        CalendarDay selected = widget.getSelectedDate();
        List<DayViewDecorator> decorators = widget.getDecorators();
        for (DayView dayView : dayViews) {
            CalendarDay day = dayView.getDay();
            DayViewFacade facade = dayView.getFacade();
            // Clearing first stops decorations from a previous pass, or from the day this cell
            // used to show, from lingering; decorators then apply in list order.
            facade.reset();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            // Leading or trailing days from neighbouring months can show as checked too.
            dayView.setChecked(day.equals(selected));
            dayView.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < dayViews.length; i++) {
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            // Taking differences of edges lets cells differ by one pixel; e.g. width 100 gives
            // edges 0, 14, 28, 42, 57, 71, 85, 100, so widths 14, 14, 14, 15, 14, 14, 15.
            int cellWidth = edge(width, column + 1, COLUMNS) - edge(width, column, COLUMNS);
            int cellHeight = edge(height, row + 1, ROWS) - edge(height, row, ROWS);
            dayViews[i].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < dayViews.length; i++) {
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            View child = dayViews[i];
            // Uses the same edges as onMeasure, so each child is laid out at exactly its measured
            // size.
            child.layout(edge(width, column, COLUMNS), edge(height, row, ROWS),
                    edge(width, column + 1, COLUMNS), edge(height, row + 1, ROWS));
        }
    }

    /** Cell edges spread the leftover pixels, so the grid fills the page exactly. */
    private static int edge(int size, int index, int count) {
        return size * index / count;
    }
}
