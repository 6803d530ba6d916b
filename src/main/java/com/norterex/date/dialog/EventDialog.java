/*
 * Shows a dialog of up to eight selectable options, with an optional all-day date and time panel,
 * and reports the choice through three optional callbacks when confirm is pressed. showWithDetail
 * inflates a fresh layout on each call. It wires option, checkbox, date and time listeners that
 * hold this dialog and change its package-private state: selectedIndex, allDay, calendar and the
 * callback fields. Because those listeners clear callbacks as the user switches modes, what
 * onClick reports depends on the last interaction.
 */
package com.norterex.date.dialog;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.DateUtil;
import com.norterex.date.widget.EventSelectView;

import java.util.Calendar;

/**
 * Event type select dialog, show related title and set calendar or int callback to get
 * selected options.
 */
public class EventDialog implements DialogInterface.OnClickListener {
    /**
     * The dialog is built in the constructor and built again on every show with the new content
     * view.
     */
    AlertDialog dialog;

    /**
     * Filled only while empty, through the setters below. Listeners null these fields to stop a
     * mode from reporting, after which a setter may install a new one.
     */
    CalendarCallback calendarCallback;
    BoolCallback boolCallback;
    IntCallback intCallback;
    /**
     * True while the all-day panel is active; onClick fires calendarCallback only when it is set.
     */
    boolean allDay;
    /**
     * Index of the chosen option; AllDayCheckListener also uses it to re-highlight that option
     * when all-day is unchecked.
     */
    int selectedIndex;
    Context context;
    String title;
    /**
     * Shared by reference with the date and time listeners, which change it in place. The caller's
     * own Calendar is therefore edited and is the object passed to calendarCallback.
     */
    Calendar calendar;

    public EventDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        dialog = new AlertDialog.Builder(context)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (intCallback != null) {
            intCallback.onOptionSelected(selectedIndex);
        }
        if (boolCallback != null) {
            boolCallback.onAllDayChanged(allDay);
        }
        if (calendarCallback != null && allDay) {
            calendarCallback.onCalendarSelected(calendar);
        }
    }

    /**
     * Keeps the first callback given and ignores later calls until something resets the field to
     * null. The same rule applies to the two setters below.
     */
    public void setIntCallback(IntCallback callback) {
        if (intCallback == null) {
            intCallback = callback;
        }
    }

    public void setBoolCallback(BoolCallback callback) {
        if (boolCallback == null) {
            boolCallback = callback;
        }
    }

    public void setCalendarCallback(CalendarCallback callback) {
        if (calendarCallback == null) {
            calendarCallback = callback;
        }
    }

    /**
     * Opens without all-day mode, so the option at selectedIndex starts highlighted.
     */
    public void show(String[] options, int selectedIndex, Calendar calendar, int flag) {
        showWithDetail(options, selectedIndex, false, calendar, flag);
    }

    /**
     * options may hold at most eight entries, since only eight option views exist; more throws
     * ArrayIndexOutOfBoundsException at select[i]. Views past options.length keep their layout
     * visibility. flag goes to each option listener, where 0 selects one lunar repeat text and any
     * other value the other.
     */
    public void showWithDetail(String[] options, int selectedIndex, boolean allDay, Calendar calendar, int flag) {
        int count = options.length;
        this.calendar = calendar;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_op_event_detail, null);
        TextView dateText = (TextView) view.findViewById(R.id.event_detail_date);
        TextView timeText = (TextView) view.findViewById(R.id.event_detail_time);
        TextView tvEventper = (TextView) view.findViewById(R.id.text_eventper);
        CheckBox cbAllday = (CheckBox) view.findViewById(R.id.cb_eventper);
        EventSelectView[] select = new EventSelectView[]{
                (EventSelectView) view.findViewById(R.id.event_op_1),
                (EventSelectView) view.findViewById(R.id.event_op_2),
                (EventSelectView) view.findViewById(R.id.event_op_3),
                (EventSelectView) view.findViewById(R.id.event_op_4),
                (EventSelectView) view.findViewById(R.id.event_op_5),
                (EventSelectView) view.findViewById(R.id.event_op_6),
                (EventSelectView) view.findViewById(R.id.event_op_7),
                (EventSelectView) view.findViewById(R.id.event_op_8)
        };

        this.selectedIndex = selectedIndex;
        for (int i = 0; i < count; i++) {
            select[i].setVisibility(View.VISIBLE);
            select[i].setSelectText(options[i]);
            // In all-day mode no option starts highlighted.
            if (!allDay && i == selectedIndex) {
                highlightView(select[i]);
            }
            select[i].setOnClickListener(new EventOptionClickListener(this, i, flag, select, allDay, cbAllday, dateText, timeText, tvEventper));
        }

        // The date, time and all-day controls are shown and wired only when the title equals the
        // event_remind_1 string. For any other title, this.allDay is not copied from the argument
        // and keeps its earlier value.
        if (title.equals(context.getString(R.string.event_remind_1))) {
            view.findViewById(R.id.event_detail_layout).setVisibility(View.VISIBLE);
            if (allDay) {
                dateText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                dateText.setText(DateUtil.formatDate(this.calendar.getTime()) + " " + DateUtil.getWeekdayShortChinese(this.calendar.get(Calendar.DAY_OF_WEEK)));
                timeText.setText(DateUtil.formatHourMinute(this.calendar.getTime()));
                cbAllday.setChecked(true);
                tvEventper.setTextColor(context.getResources().getColor(R.color.event_gray));
                // Dropping intCallback means a confirm in all-day mode reports no option index.
                intCallback = null;
            }
            this.allDay = allDay;

            cbAllday.setOnCheckedChangeListener(new AllDayCheckListener(this, select, dateText, timeText, calendar, tvEventper));

            dateText.setOnClickListener(new DateClickListener(this, calendar, dateText));

            timeText.setOnClickListener(new TimeClickListener(this, calendar, timeText));
            this.calendar = calendar;
        }

        // The old window is dismissed before its replacement appears. Option listeners later call
        // owner.dialog.setTitle, so they act on whichever dialog is current.
        dialog.dismiss();
        dialog = new AlertDialog.Builder(context)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", null)
                .create();
        dialog.setView(view);
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Greys and unselects every view it is given, including hidden views past the shown options.
     */
    void clearHighlights(EventSelectView[] selects) {
        int color = context.getResources().getColor(R.color.text_gray3);
        for (EventSelectView select : selects) {
            select.getSelectSingle().setTextColor(color);
            select.getSelectTime().setTextColor(color);
            select.getSelectText().setTextColor(color);
            select.setSelected(false);
        }
    }

    /**
     * Touches only the given view, so callers clear the others first to keep a single highlight.
     */
    void highlightView(EventSelectView view) {
        view.getSelectTime().setTextColor(Color.WHITE);
        view.getSelectText().setTextColor(Color.WHITE);
        view.getSelectSingle().setTextColor(Color.WHITE);
        view.setSelected(true);
    }
}
