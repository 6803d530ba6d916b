/*
 * Requests the event list for one id on a background thread, sending the local month-version map
 * for that id; any exception yields null. A good reply is saved by SaveEventListRunnable on a new
 * thread, which then sends message 1 to the fragment's handler to redraw markers. A network
 * failure sends that same message directly. A status of "-1" logs the account out and opens the
 * login screen.
 */
package com.norterex.date.ui;

import android.content.Intent;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.ui.account.LoginActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

/**
 * Reloads the event list from the server.
 */
class FetchEventListTask extends ExecutableTask<String, Void, EventListGroup> {

    private String eventId;
    final CalendarFragment fragment;

    FetchEventListTask(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    @Override
    protected EventListGroup doInBackground(String... params) {
        return fetchEventList(params);

    }

    @Override
    protected void onPostExecute(EventListGroup result) {
        onEventListLoaded(result);
    }

    /**
     * Requests by API to get event list.
     *
     * @param params request arguments
     * @return the request result
     */
    protected EventListGroup fetchEventList(String... params) {
        eventId = params[0];
        EventListGroup eventMap = null;
        try {
            eventMap = ApiClient.getInstance().getService().listEventGroup(EventDbHelper.getMonthVersionMap(eventId), eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventMap;
    }

    /**
     * Saves event list.
     *
     * @param eventGroup the loaded event list, or null on failure
     */
    protected void onEventListLoaded(EventListGroup eventGroup) {
        // The base onPostExecute runs first; nothing more happens once the fragment has no
        // activity.
        super.onPostExecute(eventGroup);
        if (fragment.getActivity() == null) return;

        if (eventGroup == null || eventGroup.result == null) {
            ToastUtil.showToast(R.string.network_failure);
            fragment.handler.sendEmptyMessage(1);
            return;
        }

        if (eventGroup.result.isOk()) {
            new Thread(new SaveEventListRunnable(this, eventGroup)).start();
        } else {
            // Status "-1" clears the session, starts LoginActivity and finishes the current
            // activity; the server message is toasted for every failed status.
            if ("-1".equals(eventGroup.result.status)) {
                CommonUtils.logout(fragment.getActivity());
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }
            ToastUtil.showToast(eventGroup.result.msg);
        }
    }

}
