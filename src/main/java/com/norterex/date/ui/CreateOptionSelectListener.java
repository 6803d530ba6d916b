/*
 * Applies an alarm choice from a picker. It stores the index and clears customAlarm. For an index
 * inside alarmItems it also sets the label for the current all-day mode and an icon pair that
 * shows whether an alarm is on.
 */
package com.norterex.date.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.norterex.date.R;
import com.norterex.date.dialog.IntCallback;

class CreateOptionSelectListener implements IntCallback {
	final EventCreateActivity activity;

	CreateOptionSelectListener(EventCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int index) {
		activity.alarmIndex = index;
		activity.customAlarm = false;
		// An index at or past alarmItems.length is still stored in alarmIndex, but the label and
		// icons stay as they were.
		if (index < activity.alarmItems.length) {
			if (activity.allDay) {
				activity.alarmView.setText(EventCreateActivity.alarmLabel(
						activity, index, true));
			} else {
				activity.alarmView.setText(EventCreateActivity.alarmLabel(
						activity, index, false));
			}
			// The last entry means no alarm, shown with the "off" icon
			if (activity.alarmView.getText().equals(
					activity.alarmItems[activity.alarmItems.length - 1])) {
				int id = R.drawable.b_select_big_off;
				activity.alarmView.setCompoundDrawables(
						EventCreateActivity.iconDrawable(activity, id), null,
						new ShapeDrawable(), null);
			} else {
				Drawable rightDrawable = EventCreateActivity.iconDrawable(
						activity, R.drawable.ic_event_edit_right);
				activity.alarmView.setCompoundDrawables(
						EventCreateActivity.iconDrawable(activity,
								R.drawable.b_select_big_on), null, rightDrawable,
						null);
			}
		}
	}
}
