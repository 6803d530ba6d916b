/*
 * Clears the event location when the clear action on its text view is clicked. The location icon
 * comes back, the text is emptied and activity.gps is set to "", so the stored coordinates are
 * dropped together with the label.
 */
package com.norterex.date.ui;

import android.graphics.drawable.ShapeDrawable;

import com.norterex.date.R;
import com.norterex.date.widget.VisibleTextView;

class CreateClearTextListener implements
		com.norterex.date.widget.VisibleTextClickListener {
	final EventCreateActivity activity;

	CreateClearTextListener(EventCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextClick(VisibleTextView textView) {
		activity.locationView
				.setCompoundDrawables(EventCreateActivity.iconDrawable(activity,
						R.drawable.ic_event_location), null, new ShapeDrawable(),
						null);
		activity.locationView.setText("");
		activity.gps = "";
	}
}
