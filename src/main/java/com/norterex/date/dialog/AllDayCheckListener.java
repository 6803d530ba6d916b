/*
 * Switches an EventDialog into or out of all-day mode when its checkbox changes. Checking clears
 * the option highlights, shows date and time text taken from the shared calendar, greys the label
 * and drops the owner's int callback. Unchecking drops the bool and calendar callbacks, hides date
 * and time, and re-highlights the option at owner.selectedIndex.
 */
package com.norterex.date.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.DateUtil;
import com.norterex.date.widget.EventSelectView;

import java.util.Calendar;

class AllDayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EventDialog owner;
    final EventSelectView[] views;
    final TextView dateView;
    final TextView timeView;
    final Calendar calendar;
    final TextView labelView;

    AllDayCheckListener(EventDialog owner, EventSelectView[] select, TextView dateText, TextView timeText, Calendar calendar, TextView tvEventper) {
        this.owner = owner;
        this.views = select;
        this.dateView = dateText;
        this.timeView = timeText;
        this.calendar = calendar;
        this.labelView = tvEventper;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.clearHighlights(views);
            dateView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            // Uses the same date-plus-short-weekday format as DateSetListener and showWithDetail,
            // so the text looks the same whichever of them last wrote it.
            dateView.setText(DateUtil.formatDate(calendar.getTime()) + " " + DateUtil.getWeekdayShortChinese(calendar.get(Calendar.DAY_OF_WEEK)));
            timeView.setText(DateUtil.formatTime(calendar.getTime()));
            labelView.setTextColor(owner.context.getResources().getColor(R.color.event_gray));
            // With intCallback null, a confirm reports no option index. setIntCallback may install
            // a new callback afterwards, because it only assigns while the field is null.
            owner.intCallback = null;
        } else {
            owner.boolCallback = null;
            owner.calendarCallback = null;
            dateView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            labelView.setTextColor(owner.context.getResources().getColor(R.color.text_gray3));
            // selectedIndex must lie within the eight-element views array, or this throws
            // ArrayIndexOutOfBoundsException.
            views[owner.selectedIndex].setSelected(true);
            owner.highlightView(views[owner.selectedIndex]);
        }
        // EventDialog.onClick reads this flag to decide whether calendarCallback fires.
        owner.allDay = isChecked;
    }
}
