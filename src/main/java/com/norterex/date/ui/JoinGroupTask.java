/*
 * Calls the group-member selection endpoint with two string params while a progress message shows.
 * On success it stores the returned group locally, refreshes the application cache, opens
 * MainActivity and posts a SyncEvent. Failures only show a toast.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.content.Intent;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.SyncEvent;
import com.norterex.date.model.GroupDetailRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class JoinGroupTask extends ProgressTask<String, GroupDetailRoot> {
    final PickContactActivity activity;

    public JoinGroupTask(PickContactActivity a, Activity c) {
        super(c, "操作中...");
        activity = a;
    }

    @Override
    public GroupDetailRoot fetch(String... params) {
        try {
            return activity
                    .apiClient
                    .getService()
                    .chooseGroupMember(params[0], params[1]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResult(GroupDetailRoot result) {
        if (result != null && result.result != null) {
            if (result.result.isOk()) {
                // The group record is written before refreshCache and before the SyncEvent is
                // posted, so both work from the updated local group.
                GroupRecord.createOrUpdateGroup(result);
                MyApplication.getInstance().refreshCache();
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                EventBusHolder.getBus().post(new SyncEvent());
            } else {
                ToastUtil.showToast(result.result.msg);
            }
        } else {
            ToastUtil.showToast(R.string.server_exception);
        }
    }
}
