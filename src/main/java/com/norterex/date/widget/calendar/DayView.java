/*
 * One day cell of the month grid, built in code as a vertical LinearLayout that holds the day
 * number and, below it, a lunar or festival text. bind stores the day and uses the widget's range
 * and showOtherDates flags to decide whether the cell is shown and tappable. updateColors then
 * picks the text colours from the checked, month and range state. onDraw paints the selection
 * circle and the facade's ring, dispatchDraw paints event dots after the texts, and clicks go back
 * to the widget with the bound day.
 */
package com.norterex.date.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 月视图中的一个日期格子（代码创建，无布局文件）：日期数字和其下的农历/节日文字两个 TextView，
 * 选中圆、装饰圆圈和事件圆点在格子上直接绘制
 */
class DayView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private final MaterialCalendarView widget;
    /**
     * Holds the ring colour and the dot colours that onDraw and dispatchDraw read when painting.
     */
    private final DayViewFacade facade = new DayViewFacade();
    private final TextView numberView;
    private final TextView subView;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to turn the dp sizes of padding, stroke, dots and radius margin into
     * pixels.
     */
    private final float density;

    private CalendarDay day;
    private boolean festival;
    private boolean inMonth;
    private boolean inRange;
    /**
     * False leaves the cell blank: no visible texts, no shapes and no taps.
     */
    private boolean shown;
    private boolean checked;

    DayView(Context context, MaterialCalendarView widget) {
        super(context);
        this.widget = widget;
        density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // leaves room under the texts for the event dots
        setPadding(0, 0, 0, (int) (6 * density));
        // LinearLayout skips onDraw by default; without this the circle and the ring would never
        // be painted.
        setWillNotDraw(false);

        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setIncludeFontPadding(false);
        numberView.setSingleLine(true);
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        subView = new TextView(context);
        subView.setGravity(Gravity.CENTER);
        subView.setIncludeFontPadding(false);
        subView.setSingleLine(true);
        addView(subView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * @param inMonth  false for the leading and trailing days of the neighbouring months
     * @param subText  lunar or festival text, "" for none
     * @param festival true when subText is a festival name
     */
    void bind(CalendarDay day, boolean inMonth, String subText, boolean festival) {
        this.day = day;
        this.inMonth = inMonth;
        this.festival = festival;
        inRange = widget.isInRange(day);
        int showOtherDates = widget.getShowOtherDates();
        // For example, with only SHOW_OTHER_MONTHS set, a next-month day inside the range is shown
        // and tappable, while an in-month day outside the range is blank.
        boolean showOutOfRange = (showOtherDates & MaterialCalendarView.SHOW_OUT_OF_RANGE) != 0;
        boolean showOtherMonths = (showOtherDates & MaterialCalendarView.SHOW_OTHER_MONTHS) != 0;
        shown = (inMonth || showOtherMonths) && (inRange || showOutOfRange);
        // A day that is shown but out of range is drawn in the light colour and cannot be clicked
        // or long-clicked.
        boolean tappable = shown && inRange;
        setClickable(tappable);
        setLongClickable(tappable);
        setEnabled(tappable);

        numberView.setText(String.valueOf(day.getDay()));
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, widget.getTextSize());
        // Today is read at each bind, so the bold number follows the date at the time of binding.
        numberView.setTypeface(day.equals(CalendarDay.today()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        subView.setText(subText == null ? "" : subText);
        subView.setTextSize(TypedValue.COMPLEX_UNIT_PX, widget.getSubTextSize());
        subView.setVisibility(subText == null || subText.length() == 0 ? GONE : VISIBLE);
        numberView.setVisibility(shown ? VISIBLE : INVISIBLE);
        // A blank cell keeps both lines as INVISIBLE rather than GONE, so it keeps the space of a
        // cell with both lines.
        if (!shown) {
            subView.setVisibility(INVISIBLE);
        }
        // Runs last because the colours depend on the inMonth, inRange and festival values set
        // above.
        updateColors();
    }

    CalendarDay getDay() {
        return day;
    }

    /** @return the lunar or festival text under the number, "" for none */
    String getSubText() {
        return String.valueOf(subView.getText());
    }

    boolean isInMonth() {
        return inMonth;
    }

    /** @return false for a day the grid leaves blank (other month or out of range, as set) */
    boolean isDayShown() {
        return shown;
    }

    DayViewFacade getFacade() {
        return facade;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
        updateColors();
        // The invalidate repaints the selection circle; the text colours are already changed by
        // updateColors.
        invalidate();
    }

    boolean isChecked() {
        return checked;
    }

    private void updateColors() {
        int selectedTextColor = widget.getSelectedTextColor();
        // Selection is checked first, so a checked day outside the month still uses the selected
        // text colour.
        if (checked) {
            numberView.setTextColor(selectedTextColor);
            subView.setTextColor(selectedTextColor);
        } else if (!inMonth || !inRange) {
            numberView.setTextColor(widget.getLightTextColor());
            subView.setTextColor(widget.getLightTextColor());
        } else {
            numberView.setTextColor(widget.getTextColor());
            // Only in-month, in-range days tell festival text apart from lunar text by colour.
            subView.setTextColor(festival ? widget.getFestivalTextColor() : widget.getSubTextColor());
        }
    }

    @Override
    public void onClick(View v) {
        // Blank and out-of-range cells are disabled in bind, so clicks come from bound, tappable
        // days.
        if (day != null) {
            widget.onDayClicked(day);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (day == null) {
            return false;
        }
        widget.onDayLongClicked(day);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /** Selection circle and decorator ring, under the texts. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (day == null || !shown) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 48 x 60 px cell at density 2 gives a radius of 48 / 2 - 4 = 20 px,
        // centred at (24, 30).
        float radius = getRadius();
        if (checked) {
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(widget.getSelectionColor());
            canvas.drawCircle(cx, cy, radius, shapePaint);
        }
        if (facade.hasRing()) {
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(1.5f * density);
            // On a checked day the ring takes the selected text colour so it shows against the
            // fill; it is drawn 1 dp inside the circle.
            shapePaint.setColor(checked ? widget.getSelectedTextColor() : facade.getRingColor());
            canvas.drawCircle(cx, cy, radius - density, shapePaint);
        }
    }

    /** Event dots, under the texts inside the circle. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the dots are painted after the texts.
        super.dispatchDraw(canvas);
        List<Integer> dots = facade.getDotColors();
        if (day == null || !shown || dots.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        // Dots sit 5 dp above the circle's bottom, 6 dp apart and centred. For example, 3 dots
        // with cx 24 at density 2 start at 24 - 12 * 2 / 2 = 12, which gives x = 12, 24 and 36.
        float dotY = getHeight() / 2f + getRadius() - 5 * density;
        float gap = 6 * density;
        float start = cx - gap * (dots.size() - 1) / 2f;
        shapePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dots.size(); i++) {
            // On a checked day every dot takes the selected text colour, so it shows on the
            // selection fill.
            shapePaint.setColor(checked ? widget.getSelectedTextColor() : dots.get(i));
            canvas.drawCircle(start + i * gap, dotY, 2 * density, shapePaint);
        }
    }

    private float getRadius() {
        // Half the shorter side less 2 dp, so the circle fits inside the cell with a small margin.
        return Math.min(getWidth(), getHeight()) / 2f - 2 * density;
    }
}
