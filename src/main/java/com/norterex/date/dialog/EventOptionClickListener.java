/*
 * Handles a tap on one EventDialog option. It records the option's index as the owner's
 * selectedIndex, may change the dialog title, moves the highlight to the tapped view and leaves
 * all-day mode. Leaving all-day mode also drops the owner's bool and calendar callbacks, so a
 * later confirm reports only the index, through intCallback if it is still set.
 */
package com.norterex.date.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.widget.EventSelectView;

class EventOptionClickListener implements View.OnClickListener {
    final EventDialog owner;
    final int index;
    final int mode;
    final EventSelectView[] views;
    final boolean allDay;
    final CheckBox allDayBox;
    final TextView titleView;
    final TextView dateView;
    final TextView timeView;

    EventOptionClickListener(EventDialog owner, int index, int mode, EventSelectView[] select, boolean allDay, CheckBox cbAllday, TextView titleView, TextView dateView, TextView timeView) {
        this.owner = owner;
        this.index = index;
        this.mode = mode;
        this.views = select;
        this.allDay = allDay;
        this.allDayBox = cbAllday;
        this.titleView = titleView;
        this.dateView = dateView;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        owner.selectedIndex = index;
        // The title changes only when the original title is not the event_remind_1 string. Any
        // index other than 6 sets the select_repeat title. Index 6 shows lunar repeat text built
        // from the owner's calendar when the original title is select_repeat, and restores the
        // original title otherwise.
        if (owner.selectedIndex != 6 && !owner.title.equals(owner.context.getString(R.string.event_remind_1))) {
            owner.dialog.setTitle(owner.context.getString(R.string.select_repeat));
        } else if (owner.selectedIndex == 6 && !owner.title.equals(owner.context.getString(R.string.event_remind_1))) {
            if (owner.title.equals(owner.context.getString(R.string.select_repeat))) {
                // mode is the flag from showWithDetail: 0 passes false, and any other value passes
                // true.
                if (mode == 0) {
                    owner.dialog.setTitle(CommonUtils.getLunarRepeatText(owner.calendar, false));
                } else {
                    owner.dialog.setTitle(CommonUtils.getLunarRepeatText(owner.calendar, true));
                }
            } else {
                owner.dialog.setTitle(owner.title);
            }
        }

        owner.clearHighlights(views);
        if (v instanceof EventSelectView) {
            owner.highlightView((EventSelectView) v);
        }

        // allDay is the value captured when the dialog was shown, not owner.allDay, so this block
        // runs only for dialogs opened in all-day mode.
        if (allDay) {
            allDayBox.setChecked(false);
            titleView.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);
            timeView.setTextColor(owner.context.getResources().getColor(R.color.text_gray3));
        }

        owner.boolCallback = null;
        owner.calendarCallback = null;
        owner.allDay = false;
        // If the box was still checked, unchecking fires AllDayCheckListener, which re-highlights
        // views[owner.selectedIndex]; that is now this option.
        allDayBox.setChecked(false);
    }
}
