/*
 * Opens GroupDetailActivity for the group whose record was given at construction. The group id is
 * read from that record on each click, and the intent is built from the application context.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;

import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.ui.calendargroup.GroupDetailActivity;

class DetailGroupClickListener implements android.view.View.OnClickListener {
	final EventDetailActivity activity;
	final GroupRecord record;

	DetailGroupClickListener(EventDetailActivity activity, GroupRecord record) {
		this.activity = activity;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		Intent indent = GroupDetailActivity.createIntent(activity
				.getApplicationContext(), record.groupId);
		activity.startActivity(indent);
	}
}
