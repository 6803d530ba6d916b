/*
 * Reacts to a changed event detail by writing it to the local store through replaceEventRecord.
 * With operate "9", the current screen reloads its record by eventId and dayNum and redraws in
 * place. Any other operate opens a fresh detail screen for the detail's eid and dayNum and closes
 * this one. A null eid is ignored.
 */
package com.norterex.date.ui;

import android.content.Intent;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.model.EventDetail;
import com.norterex.date.widget.EventDetailCallback;

class EventChangeListener implements EventDetailCallback {
	final EventDetailActivity activity;

	EventChangeListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEventDetail(EventDetail detail, String operate) {
		if (detail.eid != null) {
			EventDbHelper.replaceEventRecord(detail, "1", true);
			if ("9".equals(operate)) {
				activity.eventRecord = EventRecord.get(activity.eventId,
						activity.dayNum);
				activity.invalidateOptionsMenu();
				activity.refreshEventViews();
			} else {
				Intent intent = EventDetailActivity.newIntentByDayNum(activity
						.getApplicationContext(), detail.eid, detail.dayNum);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
