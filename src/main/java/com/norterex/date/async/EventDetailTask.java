/*
 * Loads one event's detail in the background while a progress dialog shows. On the UI thread it
 * calls onDetailLoaded for an OK result, or showMessage with the server text or a network-failure
 * text. The event id is fixed at construction, and the execute params choose the endpoint.
 */
package com.norterex.date.async;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.model.EventDetail;

import java.io.IOException;

// Get a specific event detail
public abstract class EventDetailTask extends ProgressTask<String, EventDetail> {

    private long eventId;

    abstract protected void onDetailLoaded(EventDetail detail);

    protected abstract void showMessage(String msg);

    public EventDetailTask(Activity activity, long eventId) {
        super(activity, "载入中,请稍候...");
        this.eventId = eventId;
    }

    public EventDetailTask(Activity activity, long eventId, String message) {
        super(activity, message);
        this.eventId = eventId;
    }

    @Override
    public EventDetail fetch(String... params) {
        EventDetail detail = null;
        try {
            // Two or more params query by date using the first two; one param queries by group.
            // With zero params, params[0] throws, ProgressTask.doInBackground passes that to
            // onError, and the result is null.
            if (params.length > 1) {
                detail = ApiClient.getInstance().getService().getEventDetailByDate(params[0], params[1], eventId);
            } else {
                detail = ApiClient.getInstance().getService().getEventDetailByGroup(params[0], eventId);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onResult(EventDetail detail) {
        if (detail != null && detail.result != null) {
            if (detail.result.isOk()) {
                onDetailLoaded(detail);
            } else {
                showMessage("载入失败:" + detail.result.msg);
            }
        } else {
            // Reached when IOException left detail null or the body carried no result.
            showMessage("载入失败，请检查网络或稍后再试");
        }
    }

}
