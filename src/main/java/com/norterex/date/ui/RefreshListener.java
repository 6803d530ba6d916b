package com.norterex.date.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the near list: loads it again from the first page.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final NearListActivity activity;

	RefreshListener(NearListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshEvents();
	}
}
