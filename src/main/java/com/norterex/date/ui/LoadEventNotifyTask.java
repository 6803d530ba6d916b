/*
 * Loads the event notification list in the background and shows it on the notification activity. A
 * successful server reply is stored in the application's object cache. When the request fails or
 * the reply is not OK, the last cached list is used instead. The UI step then shows an empty-state
 * tip, the list, or a retry view with a toast.
 */
package com.norterex.date.ui;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.EventNotify;
import com.norterex.date.model.EventNotifyRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class LoadEventNotifyTask extends ExecutableTask<Void, Void, EventNotify[]> {

    final EventNotifyListActivity activity;

    LoadEventNotifyTask(EventNotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected EventNotify[] doInBackground(Void... params) {
        return loadNotifys(params);
    }

    @Override
    protected void onPostExecute(EventNotify[] result) {
        showNotifys(result);
    }

    protected EventNotify[] loadNotifys(Void... params) {
        EventNotify[] results = null;

        try {
            EventNotifyRoot root = activity.apiClient.getService().getEventNotifyList();

            // All four checks must pass; a reply whose isOk is false, or one with no list, leaves
            // results null and falls through to the cache.
            if (root != null && root.result != null && root.result.isOk() && root.eventNotifys != null) {
                results = root.eventNotifys;
                MyApplication.getInstance().putObjectCache(results, "objectCache_eventNotifies");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // fall back to the cached notifications when the request failed
        if (results == null) {
            // The result can still be null when nothing has been cached yet, which leads to the
            // retry view.
            results = (EventNotify[]) MyApplication.getInstance().getObjectCache("objectCache_eventNotifies");
        }

        return results;
    }

    protected void showNotifys(EventNotify[] result) {
        // Calls the base onPostExecute directly, since this method is invoked from the override.
        super.onPostExecute(result);

        if (result != null) {
            // An empty array is a real answer, so it shows the no-notifications tip rather than
            // the retry view.
            if (result.length == 0) {
                activity.showMessageWithIcon(R.drawable.icon_tip_none, R.string.no_notify_tip, 0);
            } else {
                activity.showContainer();
                activity.adapter.setItems(result);
            }
        } else {
            // Null here means neither the request nor the cache produced a list.
            activity.showRetry();
            ToastUtil.showToast("载入失败，请稍后再试");
        }

    }
}
