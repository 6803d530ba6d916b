/*
 * Sends changes to an existing event in the background and applies the reply. fetch passes the
 * month-version map for params[21], the three files and all params to modifyEventGroup. On
 * success, onResult stores the returned group and closes the screen.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.PinnedEvent;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

import java.io.File;
import java.io.IOException;

class EditEventTask extends ProgressTask<String, EventListGroup> {

	final EventCreateActivity activity;

	private File cacheFile;

	private File draftFile;

	private File tempFile;



	public EditEventTask(EventCreateActivity activity, Activity host,

			String msg, File cacheFile, File draftFile, File tempFile) {

		super(host, msg);

		this.activity = activity;

		this.cacheFile = cacheFile;

		this.draftFile = draftFile;

		this.tempFile = tempFile;

	}



	@Override

	public EventListGroup fetch(String... params) {

		EventListGroup result = null;

		try {

			result = activity.apiClient.getService().modifyEventGroup(

					EventDbHelper.getMonthVersionMap(params[21]), cacheFile,

					draftFile, tempFile, params);

		} catch (IOException e) {

			e.printStackTrace();

		}

		return result;

	}



	@Override

	public void onResult(EventListGroup result) {

		// Unlike CreateEventTask, a missing result saves nothing locally and keeps the form open.
		// It only resets finishClickCount to 0, as it also does when the server rejects the
		// change.
		if (result == null || result.result == null) {

			ToastUtil.showToast(R.string.network_failure);

			activity.finishClickCount = 0;

		} else if (result.result.isOk()) {



			EventBusHolder.getBus().post(new PinnedEvent(true));



			EventDbHelper.applyEventGroup(result, activity

					.getApplicationContext());

			activity.postSelectedDate();

			activity.finish();

		} else {

			ToastUtil.showToast("修改失败:" + result.result.msg);

			activity.finishClickCount = 0;

		}

	}

}
