/*
 * On click, reads the message's eid attribute, which is an empty string when the attribute is
 * absent. It passes that value and the stored event id to
 * EventDetailActivity.newIntentByStartDate, then starts the returned intent from the adapter's
 * activity.
 */
package com.norterex.date.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.norterex.date.ui.EventDetailActivity;

class EventClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final EMMessage message;
	final String eventId;
	
	EventClickListener(ChatAdapter adapter, EMMessage message, String eventId)
	{
		this.adapter = adapter;
		this.message = message;
		this.eventId = eventId;
	}
	
	@Override
	public void onClick(View v) {
		String gid = message.getStringAttribute("eid", "");

		Intent intent = EventDetailActivity
				.newIntentByStartDate(adapter.activity, gid, eventId);
		adapter.activity.startActivity(intent);
	}
}
