/*
 * Fetches one page of schedule events in the background and, on the UI thread, merges them into
 * the fragment's list and moves the month cursor. requestEvents picks the group or non-group
 * endpoint from selectGroupId and reduces the response to a result code. handleResult then acts on
 * that code. Both steps read and write fragment fields directly (loadDirection, forwardMonth,
 * backMonth, pageIndex, showEvents), so each run leaves state that the next run reads.
 */
package com.norterex.date.ui;

import android.text.TextUtils;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.model.ScheduleEvent;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.LogUtil;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;
import java.util.List;

class ScheduleLoadTask extends
        ExecutableTask<String, Void, String> {

    /**
     * Set from a successful response only. If it stays empty, handleResult steps the fragment's
     * stored month cursor instead.
     */
    private String month;

    ScheduleLoadTask(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    final ScheduleFragment fragment;

    @Override
    protected String doInBackground(String... params) {
        return requestEvents(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }


    protected String requestEvents(String... params) {
        try {
            ScheduleEvent scheduleEvent = null;
            // params[0] and params[1] are passed through as the request's two arguments. The
            // recursive call below supplies a month and a load direction.
            if ("1".equals(fragment.selectGroupId)) {

                scheduleEvent = ApiClient.getInstance().getService().getScheduleEventList(params[0], params[1]);
            } else {
                scheduleEvent = ApiClient.getInstance().getService().getGroupScheduleEventList(fragment.selectGroupId, params[0], params[1]);
            }
            if (null != scheduleEvent && null != scheduleEvent.result) {
                if (scheduleEvent.result.isOk()) {
                    // This branch covers the first load in direction "1" when there are no repeat
                    // meta events, no events, total "1" and nothing in notRepeatEventsReplace. The
                    // direction flips to "0" and a new task requests forwardMonth, while this task
                    // returns "forward_request" and so leaves the list alone.
                    if (fragment.getRepeatMetaEvents().size() == 0 && fragment.firstLoad && "1".equals(fragment.loadDirection) && "0".equals(scheduleEvent.hasEvent) && "1".equals(scheduleEvent.total) && scheduleEvent.notRepeatEventsReplace.size() == 0) {

                        // nothing found on the first load in this direction: load in the other direction instead
                        fragment.loadDirection = "0";
                        new ScheduleLoadTask(fragment).executeParallel(new String[]{fragment.forwardMonth, fragment.loadDirection});
                        return "forward_request";
                    } else if (fragment.getRepeatMetaEvents().size() == 0 && "0".equals(scheduleEvent.hasEvent) && "0".equals(scheduleEvent.total) && scheduleEvent.notRepeatEventsReplace.size() == 0) {
                        return "empty_view";
                    } else if (fragment.getRepeatMetaEvents().size() == 0 && "0".equals(scheduleEvent.hasEvent) && "1".equals(scheduleEvent.total) && scheduleEvent.notRepeatEventsReplace.size() == 0) {
                        return "no_more_events";
                    } else {

                        // This is the only path that stores events; handleResult reads them back
                        // later through loadEvents.
                        fragment.saveScheduleEvents(scheduleEvent);
                        month = scheduleEvent.month;
                        return "OK";
                    }
                } else {
                    return scheduleEvent.result.msg;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on an IOException, or when the response or its result is null.
        return fragment.getString(R.string.network_error);
    }

    protected void handleResult(String resultCode) {
        super.onPostExecute(resultCode);

        // Neither empty_view nor forward_request touches the list, the month cursors or pageIndex.
        if ("empty_view".equals(resultCode)) {

            fragment.showMessage(R.drawable.empty_schedule
                    , R.string.no_schedule);
        } else if ("forward_request".equals(resultCode)) {

            LogUtil.logInfo("onPostExecute", this.fragment.loadDirection);
        } else {

            // A server error message is toasted as is, and "OK" shows no toast.
            if ("no_more_events".equals(resultCode)) {
                ToastUtil.showToast("无更多事件");
            } else if (!"OK".equals(resultCode)) {
                ToastUtil.showToast(resultCode);
            }

            fragment.refreshLayout.setRefreshing(false);
            fragment.showContent();
            // Reloads from the fragment's store for the current query time and appends the
            // processed events, so every successful page adds to showEvents.
            final List<EventRecord> r = fragment.processShowEvents(fragment.loadEvents(fragment.getQueryTime()));

            fragment.showEvents.addAll(r);
            fragment.scheduleAdapter.notifyDataSetChanged();
            // On the first load only, scrolls to the row matching currentDate. Each non-matching
            // row before it sets the selection to 0, so when nothing matches the list stays at the
            // top.
            if (fragment.pageIndex == 0) {
                int total = fragment.dayNums.size();
                LogUtil.logError("ListTime", DateUtil.formatDate(fragment.currentDate));
                for (int i = 0; i < total; i++) {
                    if (fragment.dayNums.get(i).equals(DateUtil.formatDate(fragment.currentDate))) {
                        fragment.listView.setSelection(i);
                        LogUtil.logError("ListTime", fragment.dayNums.get(i) + i);
                        break;
                    } else {
                        fragment.listView.setSelection(0);
                    }

                }
            }

            // Steps the cursor past what was loaded: one month back for a forward load, one month
            // ahead otherwise. A response month M sets forwardMonth to the month before M. Without
            // a response month, the stored cursor itself is stepped.
            if (TextUtils.isEmpty(month)) {
                if (fragment.isForwardLoad()) {

                    fragment.forwardMonth = DateUtil.formatYearMonth(DateUtil.getPreviousMonth(fragment.forwardMonth));
                } else {

                    fragment.backMonth = DateUtil.formatYearMonth(DateUtil.getNextMonth(fragment.backMonth));
                }
            } else {

                if (fragment.isForwardLoad()) {

                    fragment.forwardMonth = DateUtil.formatYearMonth(DateUtil.getPreviousMonth(month));
                } else {

                    fragment.backMonth = DateUtil.formatYearMonth(DateUtil.getNextMonth(month));
                }
            }

            // pageIndex counts completed loads, so only the first load (0) scrolls to currentDate.
            fragment.pageIndex++;
        }
    }
}
