/*
 * Fetches one event's detail by id through EventDetailTask. It then hands the detail to
 * EventRepeatSaver on a separate thread, which does the database writes. Messages from the base
 * task are shown as toasts.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.async.EventDetailTask;
import com.norterex.date.model.EventDetail;
import com.norterex.date.util.ToastUtil;

class EventDetailSaveTask extends EventDetailTask {
    final MessagesFragment fragment;

    public EventDetailSaveTask(MessagesFragment fragment, Activity activity, long eventId) {
        super(activity, eventId);
        this.fragment = fragment;
    }

    @Override
    protected void onDetailLoaded(EventDetail detail) {
        // The saver keeps this task to reach its activity and, later, its fragment.
        new Thread(new EventRepeatSaver(this, detail)).start();
    }

    @Override
    protected void showMessage(String message) {
        ToastUtil.showToast(getActivity(), message);
    }
}
