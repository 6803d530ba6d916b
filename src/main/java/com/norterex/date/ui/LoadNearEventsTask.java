package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.NearActivityList;
import com.norterex.date.util.ToastUtil;

import java.util.ArrayList;

/**
 * Loads one page of the near list with the activity's city, tab and time filter as they are when
 * the task is made. Page 1 replaces the list and is saved for offline use; when it cannot be
 * loaded the saved list is shown instead. Later pages are appended.
 */
class LoadNearEventsTask extends ExecutableTask<Void, Void, NearActivityList> {

	final NearListActivity activity;
	final int page;
	final String city;
	final int tid;
	final String dateFilter;

	LoadNearEventsTask(NearListActivity activity) {
		this.activity = activity;
		this.page = activity.page;
		this.city = activity.city;
		this.tid = activity.tid;
		this.dateFilter = activity.sortDateView.getText().toString();
	}

	void start() {
		executeParallel();
	}

	@Override
	protected NearActivityList doInBackground(Void... params) {
		try {
			return ApiClient.getInstance().getService().getNearEventList(city, tid, dateFilter, page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(NearActivityList result) {
		if (activity.isFinishing()) {
			return;
		}
		activity.swipeRefresh.setRefreshing(false);
		if (result == null || result.result == null || !result.result.isOk()) {
			if (page == 1) {
				activity.loadNearEvents();
			} else {
				// The page stays to be asked for again at the next scroll to the end.
				activity.page = page - 1;
				ToastUtil.showToast(activity, result != null && result.result != null
						? result.result.msg : "加载失败，请检查网络或稍后再试");
			}
			return;
		}
		if (page == 1) {
			activity.nearEvents = new ArrayList<NearActivityList.Share>();
		}
		if (result.shares != null) {
			activity.nearEvents.addAll(result.shares);
		}
		activity.adapter.setItems(activity.nearEvents);
		boolean hasMore = page < result.pageCount;
		activity.footerView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		activity.listView.setOnLastItemListener(hasMore ? activity.scrollLoadListener : null);
		if (page == 1) {
			activity.saveNearEvents();
			if (activity.nearEvents.isEmpty()) {
				ToastUtil.showToast(activity, "暂时没有附近的活动");
			}
		}
	}
}
