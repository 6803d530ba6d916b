/*
 * Sends an event operation for an invite notification button. On success it marks the invite
 * ACCEPTED_AGREED by storing that status value on the button's notify record and redrawing the
 * button; on failure it re-enables the button and shows a toast.
 */
package com.norterex.date.widget;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.enums.EventInviteEnum;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class EventNotifyTask extends ProgressTask<String, EventListGroup> {

	final EventNotifyButton button;

	public EventNotifyTask(EventNotifyButton button, Activity activity) {
		super(activity, "请稍候...");
		this.button = button;
	}

	@Override
	public EventListGroup fetch(String... params) {
		// An IOException is printed and yields null, which onResult handles as a network error.
		EventListGroup group = null;
		try {
			// The five params are passed through in order; the leading argument is null and the
			// trailing one is empty.
			group = ApiClient.getInstance().getService().operateEventGroup(null, 
					params[0], params[1], params[2], params[3], params[4], "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return group;
	}

	@Override
	public void onResult(EventListGroup result) {
		// With no context the result is ignored and the button stays as it is.
		if ((Activity)button.getContext() != null) {
			if (result != null && result.result != null) {
				if (result.result.isOk()) {
					// change to agreed
					EventInviteEnum state = EventInviteEnum.ACCEPTED_AGREED;
					button.notify.inviteStatus = state.getStatusValue();
					button.showInviteState(state);
				} else {
					// Both failure paths re-enable the button; success leaves the enabled state
					// untouched.
					button.setEnabled(true);
					ToastUtil.showToast(result.result.msg);
				}
			} else {
				button.setEnabled(true);
				ToastUtil.showToast("网络异常，请稍后再试");
			}
		}
	}
}
