/*
 * Background request that asks the API service to quit a group, then acts on the reply on
 * completion. fetch runs the service call with the group id as its first parameter, and onResult
 * receives the ResultRoot it returns. On success it clears local group data and closes the
 * settings and detail screens; on failure it only shows a toast.
 */
package com.norterex.date.ui.calendargroup;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ActivityStack;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class DeleteGroupTask extends ProgressTask<String, ResultRoot> {
    public DeleteGroupTask(GroupSettingActivity settingActivity, Activity activity) {
        super(activity, "请稍候...");
        this.settingActivity = settingActivity;
    }

    final GroupSettingActivity settingActivity;

    @Override
    public ResultRoot fetch(String... params) {
        ResultRoot result = null;
        try {
            // params[0] must be the group id; an IOException is logged and leaves result null,
            // which onResult reports as a network failure.
            result = settingActivity.apiClient.getService().quitGroup(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(ResultRoot result) {
        if (result == null || result.result == null) {
            ToastUtil.showToast(R.string.network_failure);
        } else {
            if (result.result.isOk()) {
                // Local group rows are removed using settingActivity.groupId, the same id the
                // confirm listener passed in as params[0]; only then are the screens closed.
                CommonUtils.deleteGroupData(settingActivity.groupId);
                settingActivity.finish();
                ActivityStack.getInstance().finishActivity(GroupDetailActivity.class);
            } else {
                // A refusal from the server shows the server's own message instead of the generic
                // network text.
                ToastUtil.showToast(result.result.msg);
            }
        }
    }
}
