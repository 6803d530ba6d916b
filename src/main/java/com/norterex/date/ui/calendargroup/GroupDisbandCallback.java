/*
 * When onDone is called, starts a GroupListTask in parallel and finishes the group detail
 * activity. It then starts a new detail screen for the group id of record.
 */
package com.norterex.date.ui.calendargroup;

import com.norterex.date.async.GroupListTask;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.widget.JoinSuccessListener;

class GroupDisbandCallback implements JoinSuccessListener {
	
	final GroupDetailActivity activity;
	final GroupRecord record;
	
	GroupDisbandCallback(GroupDetailActivity activity, GroupRecord record) {
		this.activity = activity;
		this.record = record;
	}

	@Override
	public void onDone() {
		new GroupListTask().executeParallel(new Void[0]);
		activity.finish();
		activity.startActivity(GroupDetailActivity.createIntent(activity.getApplicationContext(),record.groupId));
    }
}
