/*
 * Opens the member list for the shown event's eid. The flag passed along is true only when
 * isCreator is exactly "1", so null or any other value gives false.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;

class DetailMembersClickListener implements android.view.View.OnClickListener {
	final EventDetailActivity activity;

	DetailMembersClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = MembersActivity.createEventIntent(activity
				.getApplicationContext(), activity.eventRecord.eid,
				"1".equals(activity.eventRecord.isCreator));
		activity.startActivity(intent);
	}
}
