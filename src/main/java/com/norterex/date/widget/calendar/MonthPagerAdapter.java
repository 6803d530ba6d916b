package com.norterex.date.widget.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月分页：第 position 页是 firstMonth 之后第 position 个月
 */
class MonthPagerAdapter extends PagerAdapter {

    private final MaterialCalendarView widget;
    private final CalendarDay firstMonth;
    private final int count;
    private final List<MonthView> pages = new ArrayList<MonthView>();

    /**
     * @param min first day shown (its month is the first page)
     * @param max last day shown (its month is the last page)
     */
    MonthPagerAdapter(MaterialCalendarView widget, CalendarDay min, CalendarDay max) {
        this.widget = widget;
        firstMonth = CalendarDay.of(min.getYear(), min.getMonth(), 1);
        int months = (max.getYear() - min.getYear()) * 12 + max.getMonth() - min.getMonth() + 1;
        count = Math.max(1, months);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * @return the page of the day's month, clamped to the first and last page
     */
    int indexOf(CalendarDay day) {
        int index = (day.getYear() - firstMonth.getYear()) * 12 + day.getMonth() - firstMonth.getMonth();
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * @return the first day of the month on that page
     */
    CalendarDay getMonth(int position) {
        return CalendarDay.of(firstMonth.getYear(), firstMonth.getMonth() + position, 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView page = new MonthView(container.getContext(), widget, getMonth(position));
        pages.add(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** @return the pages that exist now (the shown month and its neighbours) */
    List<MonthView> getPages() {
        return pages;
    }

    void rebuildPages() {
        for (MonthView page : pages) {
            page.rebuild();
        }
    }

    void refreshPages() {
        for (MonthView page : pages) {
            page.refreshState();
        }
    }
}
