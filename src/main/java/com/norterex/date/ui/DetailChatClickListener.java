package com.norterex.date.ui;

import android.view.View;

/**
 * Opens the event's chat group. The value 2 is passed to ChatActivity.createIntent as given.
 */
class DetailChatClickListener implements android.view.View.OnClickListener {
	final EventDetailActivity activity;

	DetailChatClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(ChatActivity.createIntent(activity
				.getApplicationContext(), activity.eventRecord.chatgroup_id, 2));
	}
}
