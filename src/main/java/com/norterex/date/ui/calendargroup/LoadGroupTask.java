/*
 * Fetches one group's detail from the server, stores it locally and shows it on the detail screen.
 * fetchGroup makes the request, writes the local record and sets activity.group before returning
 * "ok". onGroupFetched then shows activity.group, so it depends on fetchGroup having set it. Any
 * other returned string is shown as a toast.
 */
package com.norterex.date.ui.calendargroup;

import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.GroupDetailRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class LoadGroupTask extends ExecutableTask<String, Void, String> {
    final GroupDetailActivity activity;

    LoadGroupTask(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchGroup(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onGroupFetched(result);
    }


    // Returns "ok" on success, otherwise the message to show
    protected String fetchGroup(String... params) {
        String result = null;
        try {
            String groupId = params[0];
            GroupDetailRoot groupDetail = activity.apiClient.getApi().getGroupDetail(groupId);

            // A missing root or result maps to the common failure text, as an IOException does
            // below.
            if (groupDetail == null || groupDetail.result == null) {
                result = activity.getString(R.string.toast_common_fail);
            } else if (groupDetail.result.isOk()) {
                GroupRecord.createOrUpdateGroup(groupDetail);
                // The group is read back from the local table after saving, so activity.group
                // holds the stored record rather than the raw response.
                activity.group = GroupRecord.get(groupId);
                result = "ok";
            } else {
                result = groupDetail.result.msg;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = activity.getString(R.string.toast_common_fail);
        }
        return result;
    }

    protected void onGroupFetched(String result) {
        super.onPostExecute(result);

        if ("ok".equals(result)) {
            activity.showGroupDetail(activity.group);
        } else {
            ToastUtil.showToast(result);
        }
    }
}
