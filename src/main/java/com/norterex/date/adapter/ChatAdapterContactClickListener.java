/*
 * Opens the contact screen from an avatar: on click it starts the intent that
 * ContactActivity.createIntent builds from the adapter's activity and the stored uid, which may be
 * "".
 */
package com.norterex.date.adapter;

import android.content.Intent;
import android.view.View;

import com.norterex.date.ui.ContactActivity;

class ChatAdapterContactClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	final String userId;

	ChatAdapterContactClickListener(ChatAdapter ctx, String uid) {
		this.adapter=ctx;
		userId = uid;
	}

	@Override
	public void onClick(View v) {
		Intent intent = ContactActivity.createIntent(adapter.activity, userId);
		adapter.activity.startActivity(intent);

	}

}
