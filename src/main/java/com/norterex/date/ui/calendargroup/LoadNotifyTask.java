/*
 * Loads the group notification list for the notify screen. The last good array is kept in the
 * application's object cache under "objectCache_groupNotifies". fetchNotifies tries the server
 * first and otherwise returns the cached array, which may also be null. onNotifiesLoaded then
 * shows an empty message, the list, or a retry view with a toast.
 */
package com.norterex.date.ui.calendargroup;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.GroupNotify;
import com.norterex.date.model.GroupNotifyRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class LoadNotifyTask extends ExecutableTask<Void, Void, GroupNotify[]> {

    final GroupNotifyListActivity activity;

    LoadNotifyTask(GroupNotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected GroupNotify[] doInBackground(Void... params) {
        return fetchNotifies(params);
    }

    @Override
    protected void onPostExecute(GroupNotify[] result) {
        onNotifiesLoaded(result);
    }


    protected GroupNotify[] fetchNotifies(Void... params) {
        GroupNotify[] result = null;
        try {
            GroupNotifyRoot notifies = activity.apiClient.getApi().getGroupNotifyList();
            if (notifies != null && notifies.result != null && notifies.result.isOk()
                    && notifies.groupNotifys != null) {
                result = notifies.groupNotifys;
                // Only an ok response that carries an array replaces the cache, so an error
                // response leaves the previously cached list to fall back on.
                MyApplication.getInstance().putObjectCache(result, "objectCache_groupNotifies");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fall back to the cached notifications when the request fails
        if (result == null) {
            result = (GroupNotify[]) MyApplication.getInstance().getObjectCache("objectCache_groupNotifies");
        }

        return result;
    }

    protected void onNotifiesLoaded(GroupNotify[] result) {
        super.onPostExecute(result);

        if (result != null) {
            // An empty array is a valid answer: it shows the no-notification message rather than
            // the retry view.
            if (result.length == 0) {
                activity.showMessageWithIcon(R.drawable.icon_monsters, R.string.group_no_notify, 0);
            } else {
                activity.showContainer();
                activity.adapter.setItems(result);
            }
        } else {
            activity.showRetry();
            ToastUtil.showToast("载入失败，请稍后再试");
        }
    }
}
