/*
 * Creates an event group on the server in the background behind a progress dialog. On success it
 * posts the new event's start timestamp on the event bus. A server error shows the server's
 * message, and a missing reply shows a network-error toast.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.TimestampEvent;
import com.norterex.date.model.EventDetail;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class FastCreateEventTask extends ProgressTask<String, EventDetail> {

    final FastCreateEventFragment fragment;

    public FastCreateEventTask(FastCreateEventFragment fragment, Activity activity) {
        super(activity, "创建中，请稍后...");
        this.fragment = fragment;
    }

    /**
     * Runs on the worker thread; an IOException is printed and turned into a null return.
     */
    @Override
    public EventDetail fetch(String... params) {
        EventDetail eventDetail = null;

        try {
            // Expects at least four string parameters, passed through to fastCreateEventGroup in the same
            // order.
            EventDetail detail = ApiClient.getInstance().getService().fastCreateEventGroup(params[0], params[1],
                                    params[2], params[3]);
            return detail;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return eventDetail;
    }

    @Override
    public void onResult(EventDetail result) {
        // A null reply and a reply without a result block are treated alike as a network failure.
        if (result != null && result.result != null) {
            if (result.result.isOk()) {
                // Success is announced only through the bus; this task shows no toast for it.
                EventBusHolder.getBus().post(new TimestampEvent(result.startDateTimeStamp));
            } else {
                ToastUtil.showToast(result.result.msg);
            }
        } else {
            ToastUtil.showToast(R.string.net_err);
        }
    }
}
