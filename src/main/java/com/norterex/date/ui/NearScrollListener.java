package com.norterex.date.ui;

import android.os.AsyncTask;

import com.norterex.date.view.OnLastItemListener;

/**
 * Loads the next page of the near list at its end, unless a load is still running. The list only
 * has this listener while more pages exist.
 */
class NearScrollListener implements OnLastItemListener {

	final NearListActivity activity;

	NearScrollListener(NearListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItem() {
		if (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		activity.page++;
		activity.loadTask = new LoadNearEventsTask(activity);
		activity.loadTask.start();
	}
}
