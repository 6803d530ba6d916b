/*
 * Sends a new event to the server in the background and applies the reply on the UI side. fetch
 * builds a month-version map from params[21] and passes it, with the three files and all params,
 * to createEventGroup. onResult then stores the returned group and closes the screen, saves the
 * event locally, or reports the server error.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.MonthVersion;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.PinnedEvent;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CreateEventTask extends ProgressTask<String, EventListGroup> {
	final EventCreateActivity activity;
	private File cacheFile = null;
	private File draftFile = null;
	private File tempFile = null;

	public CreateEventTask(EventCreateActivity activity, Activity host,
			String msg, File cacheFile, File draftFile, File tempFile) {
		super(host, msg);
		this.activity = activity;
		this.cacheFile = cacheFile;
		this.draftFile = draftFile;
		this.tempFile = tempFile;
	}

	/**
	 * Kept so onResult can pass the same fields to createLocalEvent when the request fails.
	 */
	private String[] queryArgs;

	@Override
	public EventListGroup fetch(String... params) {
		queryArgs = params;
		EventListGroup result = null;
		// 获得活动版本号map
		HashMap<String, Long> versionMap = EventDbHelper.getMonthVersionMap(params[21]);
		try {
			result = activity.apiClient.getService().createEventGroup(versionMap,
					cacheFile, draftFile, tempFile, params);
		} catch (IOException e) {
			// An IOException leaves result null, and onResult then treats it like having no
			// response.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onResult(EventListGroup result) {
		// A null result covers both an IOException in fetch and a reply with no result object.
		// When editMode is 1, the same params are saved through createLocalEvent, stamped with the
		// current time, and the screen closes; in any other mode only the toast is shown.
		if (result == null || result.result == null) {
			ToastUtil.showToast(activity.getApplicationContext(), R.string.network_failure);
			if (activity.editMode == 1) {
				EventDbHelper

						.createLocalEvent(cacheFile, draftFile, tempFile,

						System.currentTimeMillis(), queryArgs);
				activity.finish();
			}
		} else if (result.result.isOk()) {

			EventBusHolder.getBus().post(new PinnedEvent(true));

			EventDbHelper.applyEventGroup(result, activity

					.getApplicationContext());
			activity.postSelectedDate();
			activity.finish();
		} else {
			ToastUtil.showToast(activity.getApplicationContext(), "创建失败:"
					+ result.result.msg);
			// After the server rejects the request, the form stays open with finishClickCount back
			// at 0.
			activity.finishClickCount = 0;
		}
	}
}
