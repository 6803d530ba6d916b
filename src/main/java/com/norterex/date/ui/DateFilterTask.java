package com.norterex.date.ui;

/**
 * Loads the near list again from page 1 after the time filter changed. A load still running for
 * the old filter is cancelled first, so its page cannot land after this one.
 */
class DateFilterTask extends LoadNearEventsTask {

	DateFilterTask(NearListActivity activity) {
		super(prepare(activity));
	}

	private static NearListActivity prepare(NearListActivity activity) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(false);
		}
		activity.page = 1;
		activity.swipeRefresh.setRefreshing(true);
		return activity;
	}

	@Override
	void start() {
		activity.loadTask = this;
		super.start();
	}
}
