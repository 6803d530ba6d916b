/*
 * Opens the event detail screen for a tapped notice. The notice is read from activity.adapter at
 * the clicked position, and its eid and startDateTimeStamp are passed to newIntentByStartDate.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.EventNotify;

class NotifyItemClickListener implements AdapterView.OnItemClickListener {
	final EventNotifyListActivity activity;

	NotifyItemClickListener(EventNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		EventNotify notify = (EventNotify) activity.adapter.getItem(position);
		Intent intent = EventDetailActivity.newIntentByStartDate(activity, notify.eid, notify.startDateTimeStamp);
		activity.startActivity(intent);
	}
}
