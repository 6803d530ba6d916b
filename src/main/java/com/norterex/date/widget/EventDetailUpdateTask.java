/*
 * Sends an event operation for the event detail button and, on success, starts an
 * EventDetailRefreshTask to reload the detail. fetch makes the API call, and onResult reports any
 * failure with a toast.
 */
package com.norterex.date.widget;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class EventDetailUpdateTask extends ProgressTask<String, EventListGroup> {

	final EventDetailStatusButton button;

	public EventDetailUpdateTask(EventDetailStatusButton button, Activity activity) {
		super(activity, "请稍候...");
		this.button = button;
	}

	@Override
	public EventListGroup fetch(String... params) {
		// An IOException is printed and turns into a null group, which onResult reports as a
		// disconnect.
		EventListGroup group = null;
		try {
			// params must hold five strings in the order EventDetailInputListener builds them:
			// eid, button state, "1", start date and entered text; the first argument is null and
			// the last is empty.
			group = ApiClient.getInstance().getService().operateEventGroup(null, params[0], params[1], params[2], params[3], params[4], "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return group;
	}

	@Override
	public void onResult(EventListGroup result) {
		Activity activity = (Activity) button.getContext();
		// A null context drops the result without any feedback.
		if (activity != null) {
			// A null group, or a group with no result, shows the disconnect message.
			if (result != null && result.result != null) {
				if (result.result.isOk()) {
					// need to load detail again
					new EventDetailRefreshTask(button, getActivity(), button.eventRecord.version).executeParallel(new String[]{button.eventRecord.eid, button.eventRecord.start_date});
				} else {
					// A refused operation shows the server's msg after the prefix.
					ToastUtil.showToast(activity, "失败: " + result.result.msg);
				}
			} else {
				ToastUtil.showToast(activity, R.string.msg_disconnect);
			}
		}
	}
	
}
