/*
 * Requests the shared event group with five string params plus the local per-month version map for
 * the current month. It reports the outcome on the UI thread: onEventsLoaded for an OK result,
 * otherwise a message through showMessage, which shows a toast unless overridden.
 */
package com.norterex.date.async;

import com.norterex.date.api.ApiClient;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;
import java.util.Calendar;

// AsyncTask to load event list
public abstract class EventListTask extends ExecutableTask<String, Integer, EventListGroup> {

    protected abstract void onEventsLoaded(EventListGroup group);

    @Override
    public EventListGroup doInBackground(String... params) {
        return fetchEvents(params);
    }

    public EventListGroup fetchEvents(String... params) {
        EventListGroup group = null;
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar months are zero-based, so +1 gives 1 to 12; March yields 3.
            int month = cal.get(Calendar.MONTH) + 1;
            // params must hold at least five entries, or params[4] throws
            // ArrayIndexOutOfBoundsException, which this IOException catch does not handle.
            group = ApiClient.getInstance().getService().shareEventGroup(
                    EventDbHelper.getMonthVersionMap(DateUtil.joinTimeParts(year, month)),
                    params[0], params[1], params[2], params[3], params[4]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return group;
    }

    @Override
    protected void onPostExecute(EventListGroup group) {
        handleResult(group);
    }

    protected void handleResult(EventListGroup group) {
        super.onPostExecute(group);
        if (group != null && group.result != null) {
            if (group.result.isOk()) {
                onEventsLoaded(group);
            } else {
                showMessage(group.result.msg);
            }
        } else {
            // Shown when the request threw IOException or the response had no result.
            showMessage("操作失败，请检查网络或稍后再试");
        }
    }

    protected void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

}
