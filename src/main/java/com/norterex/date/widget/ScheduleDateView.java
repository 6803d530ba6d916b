/*
 * Compound view inflated from view_schedule_date that shows one day as three texts: the day of
 * month, the weekday and the month.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.DateUtil;

import java.util.Calendar;

/**
 * Date column of a schedule day row: day of month, weekday and month.
 */
public class ScheduleDateView extends LinearLayout {

    private TextView dayView, weekView, monthView;

    public ScheduleDateView(Context context) {
        super(context);
        initViews(context);
    }

    public ScheduleDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors call this, so the three text views exist before setScheduleDate is first
     * called.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_schedule_date, this);
        dayView = (TextView) findViewById(R.id.schedule_date_day);
        weekView = (TextView) findViewById(R.id.schedule_date_week);
        monthView = (TextView) findViewById(R.id.schedule_date_month);
    }

    /**
     * Shows the day of the given time in milliseconds, e.g. "8", "周日" and "三月".
     */
    public void setScheduleDate(long timeInMillis) {
        // Uses the default time zone, so the same millisecond value can show a different day in
        // another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is passed through
        // unchanged.
        weekView.setText(DateUtil.getWeekdayShortChinese(calendar.get(Calendar.DAY_OF_WEEK)));
        // Calendar.MONTH is 0-based (0 = January) and is passed unchanged; trim drops any
        // whitespace around the returned text.
        monthView.setText(DateUtil.formatMonthChinese(calendar.get(Calendar.MONTH)).trim());
    }
}
