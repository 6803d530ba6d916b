/*
 * Fills the four text views of each item_near_event row from one Share. findTextView's index
 * follows the order of the ids in getViewIds.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.model.NearActivityList.Share;

/**
 * Rows of the nearby activity list: title, start time, place and who shared it.
 */
class NearListAdapter extends BaseListAdapter<Share> {

	final NearListActivity activity;

	NearListAdapter(Activity context, NearListActivity activity) {
		super(context, R.layout.item_near_event);
		this.activity = activity;
	}

	@Override
	protected int[] getViewIds() {
		return new int[] { R.id.near_title, R.id.near_time, R.id.near_address, R.id.near_user };
	}

	@Override
	protected void bindView(int position, Share item) {
		findTextView(0, item.title);
		findTextView(1, item.startTime);
		// The place name is preferred; the plain address is shown only when the name is null or
		// empty.
		findTextView(2, TextUtils.isEmpty(item.gpsName) ? item.address : item.gpsName);
		findTextView(3, item.userNick);
	}
}
