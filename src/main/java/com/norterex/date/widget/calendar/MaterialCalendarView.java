package com.norterex.date.widget.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.norterex.date.R;
import com.norterex.date.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 月历控件
 * <p>
 * A month grid (6 rows x 7 columns) in a ViewPager with one page per month between the minimum
 * and maximum dates. It has no header and no weekday row of its own. Under each day number it
 * shows the lunar day (the month name on a lunar month's first day) when the preference
 * {@code share_key_lunar_calendar} is on, and a festival name instead where there is one when
 * {@code share_key_holiday_calendar} is on (both default to true; re-read by
 * {@link #setInvalidate()}). Decorators add a ring or dots to days.
 */
public class MaterialCalendarView extends ViewGroup {

    /** {@link #setSelectionMode(int)}: taps do not select */
    public static final int SELECTION_MODE_NONE = 0;
    /** {@link #setSelectionMode(int)}: a tap selects that one day */
    public static final int SELECTION_MODE_SINGLE = 1;

    /** {@link #setShowOtherDates(int)}: only the days of the page's month */
    public static final int SHOW_NONE = 0;
    /** {@link #setShowOtherDates(int)}: also the neighbouring months' days in the grid (tappable) */
    public static final int SHOW_OTHER_MONTHS = 1;
    /** {@link #setShowOtherDates(int)}: also days outside the min/max range (never tappable) */
    public static final int SHOW_OUT_OF_RANGE = 2;
    /** {@link #setShowOtherDates(int)}: everything */
    public static final int SHOW_ALL = 7;

    private static final CalendarDay DEFAULT_MIN_DATE = CalendarDay.of(1900, 0, 1);
    private static final CalendarDay DEFAULT_MAX_DATE = CalendarDay.of(2100, 11, 31);

    private final ViewPager pager;
    private MonthPagerAdapter adapter;
    private final float density;

    private CalendarDay minDate;
    private CalendarDay maxDate;
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    /** true while the widget itself re-pages (new range): no month callback then */
    private boolean pagingInternally;

    private OnDateChangedListener dateChangedListener;
    private OnMonthChangedListener monthChangedListener;
    private OnDateLongClickListener dateLongClickListener;
    private final List<DayViewDecorator> decorators = new ArrayList<DayViewDecorator>();

    private int firstDayOfWeek = Calendar.SUNDAY;
    private int showOtherDates = SHOW_NONE;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int selectionColor = Color.WHITE;
    private int selectedTextColor;
    private int textColor = Color.WHITE;
    private float textSize;
    private float subTextSize;
    private int subTextColor = 0xDDFFFFFF;
    private int lightTextColor;
    private int festivalTextColor = 0xFFFFE082;
    private boolean showLunar = true;
    private boolean showHoliday = true;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        subTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        lightTextColor = getResources().getColor(R.color.mcv_text_date_light);
        selectedTextColor = getResources().getColor(R.color.main_green);
        readPreferences();

        currentMonth = firstOfMonth(CalendarDay.today());
        pager = new ViewPager(context);
        pager.setId(R.id.mcv_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
        addView(pager);
        rebuildAdapter();
    }

    private void readPreferences() {
        if (isInEditMode()) {
            return;
        }
        showLunar = PreferenceUtil.getBoolean("share_key_lunar_calendar", true);
        showHoliday = PreferenceUtil.getBoolean("share_key_holiday_calendar", true);
    }

    // ---- range and paging ----

    /**
     * @param date first selectable day; null = 1900-01-01
     */
    public void setMinimumDate(CalendarDay date) {
        minDate = date;
        rebuildAdapter();
    }

    /**
     * @param date last selectable day; null = 2100-12-31
     */
    public void setMaximumDate(CalendarDay date) {
        maxDate = date;
        rebuildAdapter();
    }

    private CalendarDay getMin() {
        return minDate == null ? DEFAULT_MIN_DATE : minDate;
    }

    private CalendarDay getMax() {
        CalendarDay max = maxDate == null ? DEFAULT_MAX_DATE : maxDate;
        return max.isBefore(getMin()) ? getMin() : max;
    }

    /** New pages for a new range; the shown month stays (clamped to the range) without a callback. */
    private void rebuildAdapter() {
        pagingInternally = true;
        try {
            adapter = new MonthPagerAdapter(this, getMin(), getMax());
            pager.setAdapter(adapter);
            int index = adapter.indexOf(currentMonth);
            pager.setCurrentItem(index, false);
            currentMonth = adapter.getMonth(index);
        } finally {
            pagingInternally = false;
        }
    }

    private void onMonthPageSelected(int position) {
        CalendarDay month = adapter.getMonth(position);
        if (month.equals(currentMonth)) {
            return;
        }
        currentMonth = month;
        if (!pagingInternally && monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, month);
        }
    }

    /**
     * Pages to the day's month with a scroll; see {@link #setCurrentDate(CalendarDay, boolean)}.
     */
    public void setCurrentDate(CalendarDay day) {
        setCurrentDate(day, true);
    }

    /**
     * Pages to the month of the day (clamped to the range). When the month changes,
     * OnMonthChangedListener is called before this method returns. The selection is not changed.
     */
    public void setCurrentDate(CalendarDay day, boolean smoothScroll) {
        if (day == null) {
            return;
        }
        pager.setCurrentItem(adapter.indexOf(day), smoothScroll);
    }

    boolean isInRange(CalendarDay day) {
        return day.isInRange(getMin(), getMax());
    }

    private static CalendarDay firstOfMonth(CalendarDay day) {
        return CalendarDay.of(day.getYear(), day.getMonth(), 1);
    }

    // ---- selection ----

    /**
     * Selects the day (does not page to it). null clears the selection.
     */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        adapter.refreshPages();
    }

    /**
     * @return the selected day, or null after {@link #clearSelection()}
     */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void clearSelection() {
        setSelectedDate(null);
    }

    /**
     * @param mode {@link #SELECTION_MODE_NONE} or {@link #SELECTION_MODE_SINGLE}
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            clearSelection();
        }
    }

    /**
     * @param color fill of the selected day's circle; its text takes the calendar's background
     *              colour when the fill is light, white otherwise
     */
    public void setSelectionColor(int color) {
        selectionColor = color;
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        selectedTextColor = luminance > 0.6 ? getResources().getColor(R.color.main_green) : Color.WHITE;
        adapter.refreshPages();
    }

    void onDayClicked(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE || !isInRange(day)) {
            return;
        }
        setSelectedDate(day);
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, day, true);
        }
    }

    void onDayLongClicked(CalendarDay day) {
        if (!isInRange(day)) {
            return;
        }
        if (dateLongClickListener != null) {
            dateLongClickListener.onDateLongClick(this, day);
        }
    }

    // ---- listeners ----

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateChangedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void setOnDateLongChangedListener(OnDateLongClickListener listener) {
        dateLongClickListener = listener;
    }

    // ---- look ----

    /**
     * @param showOtherDates a mix of {@link #SHOW_OTHER_MONTHS} and {@link #SHOW_OUT_OF_RANGE}
     *                       ({@link #SHOW_ALL} = both), or {@link #SHOW_NONE}
     */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        adapter.rebuildPages();
    }

    /**
     * Takes textSize and textColor of the day numbers from a text appearance style.
     */
    public void setDateTextAppearance(int resId) {
        TypedArray a = getContext().obtainStyledAttributes(resId,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        try {
            textSize = a.getDimensionPixelSize(0, (int) textSize);
            ColorStateList colors = a.getColorStateList(1);
            if (colors != null) {
                textColor = colors.getDefaultColor();
            }
        } finally {
            a.recycle();
        }
        adapter.rebuildPages();
    }

    /**
     * @param day Calendar.SUNDAY ... Calendar.SATURDAY, the weekday of the first column
     */
    public void setFirstDayOfWeek(int day) {
        if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
            return;
        }
        firstDayOfWeek = day;
        adapter.rebuildPages();
    }

    /**
     * Rebuilds the month pages: re-reads the lunar and holiday preferences and lays out the days
     * again.
     */
    public void setInvalidate() {
        readPreferences();
        adapter.rebuildPages();
        requestLayout();
    }

    // ---- decorators ----

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) {
            return;
        }
        decorators.add(decorator);
        invalidateDecorators();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        if (decorators == null) {
            return;
        }
        for (DayViewDecorator decorator : decorators) {
            if (decorator != null) {
                this.decorators.add(decorator);
            }
        }
        invalidateDecorators();
    }

    public void removeDecorators() {
        decorators.clear();
        invalidateDecorators();
    }

    /**
     * Asks every decorator again (after a decorator changed its days, e.g. DateDecorator.setDate).
     */
    public void invalidateDecorators() {
        adapter.refreshPages();
    }

    // ---- read by the pages ----

    List<DayViewDecorator> getDecorators() {
        return Collections.unmodifiableList(decorators);
    }

    int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    int getShowOtherDates() {
        return showOtherDates;
    }

    boolean isShowLunar() {
        return showLunar;
    }

    boolean isShowHoliday() {
        return showHoliday;
    }

    int getSelectionColor() {
        return selectionColor;
    }

    int getSelectedTextColor() {
        return selectedTextColor;
    }

    int getTextColor() {
        return textColor;
    }

    float getTextSize() {
        return textSize;
    }

    float getSubTextSize() {
        return subTextSize;
    }

    int getSubTextColor() {
        return subTextColor;
    }

    int getLightTextColor() {
        return lightTextColor;
    }

    int getFestivalTextColor() {
        return festivalTextColor;
    }

    /** @return the first day of the month shown now */
    CalendarDay getCurrentMonth() {
        return currentMonth;
    }

    ViewPager getPager() {
        return pager;
    }

    MonthPagerAdapter getAdapter() {
        return adapter;
    }

    // ---- size ----

    /** Row height: room for the lunar/festival line when one is shown. */
    private int getTileHeight() {
        return (int) ((showLunar || showHoliday ? 52 : 44) * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = (int) (MonthView.COLUMNS * 48 * density) + getPaddingLeft() + getPaddingRight();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = MonthView.ROWS * getTileHeight() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        int pagerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int pagerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        pager.measure(MeasureSpec.makeMeasureSpec(pagerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        pager.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }
}
