/*
 * Opens the detail screen for the tapped event in a group's event list. position indexes events
 * directly, so the list given here must be in the same order as the rows shown.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;

import com.norterex.date.adapter.OnItemClickListener;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.ui.EventDetailActivity;
import com.norterex.date.util.DateUtil;

import java.util.List;

class EventItemClickListener implements OnItemClickListener {
	final GroupDetailActivity activity;
	final List<EventRecord> events;
	
	EventItemClickListener(GroupDetailActivity activity, List<EventRecord> events) {
		this.activity = activity;
		this.events = events;
	}

	@Override
	public void onItemClick(View v, int position) {
		EventRecord e = events.get(position);
		// Passes the event's id, its day number, its start timestamp formatted as a date string
		// and the current user id.
		activity.startActivity(EventDetailActivity
				.newIntentWithGroupSelect(activity.getApplicationContext(),
						e.eid, e.dayNum,
						DateUtil.formatDate(e.startDateTimeStamp),
						EventDbHelper.getCurrentUid()));
	}
}
