/*
 * Opens ContactActivity for the tapped member's uid. The raw list is indexed directly by the
 * clicked position and each element is cast to MemberListRecord, so the list must hold those
 * records in the order the list view shows them.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.MemberListRecord;

import java.util.List;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final EventDetailActivity activity;
	final List memberRecords;

	MemberItemClickListener(EventDetailActivity activity,
			List memberRecords) {
		this.activity = activity;
		this.memberRecords = memberRecords;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = ContactActivity.createIntent(activity
				.getApplicationContext(),
				((MemberListRecord) memberRecords.get(position)).uid);
		activity.startActivity(intent);
	}
}
