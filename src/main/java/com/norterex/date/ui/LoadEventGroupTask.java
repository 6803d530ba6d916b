/*
 * Uploads event data with up to three attached files to create an event group, then applies the
 * server reply to the local database. doInBackground builds the optional files from the stored
 * paths and calls the API. onPostExecute shows a network-failure toast when no usable reply came
 * back. An ok reply is applied and the local events are deleted; any other reply shows the
 * server's message.
 */
package com.norterex.date.ui;

import android.text.TextUtils;

import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.util.ToastUtil;

import java.io.File;
import java.io.IOException;

class LoadEventGroupTask extends ExecutableTask<String, Void, EventListGroup> {
    final MainActivity activity;
    private String firstFilePath;
    private String secondFilePath;
    private String thirdFilePath;

    public LoadEventGroupTask(MainActivity activity, String firstFilePath, String secondFilePath, String thirdFilePath) {
        this.activity = activity;
        this.firstFilePath = firstFilePath;
        this.secondFilePath = secondFilePath;
        this.thirdFilePath = thirdFilePath;
    }

    protected EventListGroup loadGroupInBackground(String... parameters) {
        EventListGroup result = null;
        // Each null or empty path becomes a null file, which is passed to the service as is.
        File firstFile = TextUtils.isEmpty(this.firstFilePath) ? null : new File(this.firstFilePath);
        File secondFile = TextUtils.isEmpty(this.secondFilePath) ? null : new File(this.secondFilePath);
        File thirdFile = TextUtils.isEmpty(this.thirdFilePath) ? null : new File(this.thirdFilePath);
        try {
            // parameters[21] is the argument to getMonthVersionMap, so at least 22 parameters are
            // needed or this throws ArrayIndexOutOfBoundsException. The whole array is also passed
            // to the call.
            result = this.activity.apiClient.getService().createEventGroup(EventDbHelper.getMonthVersionMap(parameters[21]), firstFile, secondFile, thirdFile, parameters);
        } catch (IOException e) {
            // An IO failure leaves result null, which onGroupLoaded reports as a network failure.
            e.printStackTrace();
        }
        return result;
    }

    protected void onGroupLoaded(EventListGroup result) {
        // Calls the base onPostExecute directly. Calling this class's override would loop back
        // here.
        super.onPostExecute(result);
        if (result == null || result.result == null) {
            ToastUtil.showToast(R.string.network_failure);
        } else if (result.result.isOk()) {
            EventDbHelper.applyEventGroup(result, this.activity.getApplicationContext());
            // Local events are deleted only after the reply has been applied.
            EventDbHelper.deleteLocalEvents();
        } else {
            ToastUtil.showToast(result.result.msg);
        }
    }

    @Override
    protected EventListGroup doInBackground(String... parameters) {
        return loadGroupInBackground(parameters);
    }

    @Override
    protected void onPostExecute(EventListGroup result) {
        onGroupLoaded(result);
    }
}
