/*
 * Creates a group on the server from the form values and a picture file. On success it stores the
 * new group locally and moves on to picking contacts for it. fetch passes all params and imageFile
 * to createGroup, and onResult reads the returned root. onResult writes activity.groupId before it
 * starts PickContactActivity with that id.
 */
package com.norterex.date.ui.calendargroup;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MonthVersion;
import com.norterex.date.model.GroupDetailRoot;
import com.norterex.date.ui.PickContactActivity;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

class CreateGroupTask extends ProgressTask<String, GroupDetailRoot> {

    final GroupCreateActivity activity;
    private File imageFile;


    public CreateGroupTask(GroupCreateActivity activity, Activity host, File imageFile) {
        super(host, "创建中...,请稍候");
        this.activity = activity;
        this.imageFile = imageFile;
    }

    @Override
    public GroupDetailRoot fetch(String... params) {
        GroupDetailRoot result = null;
        try {
            result = activity.apiClient.getApi().createGroup(params, imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(GroupDetailRoot result) {
        if (result == null || result.result == null) {
            ToastUtil.showToast(R.string.toast_common_fail);
        } else if (result.result.isOk()) {
            activity.groupId = result.groupId;
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the + 1: in the third month get returns 2,
            // and 3 is passed on.
            MonthVersion.saveMonthVersion(1L, DateUtil.joinTimeParts(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1),
                    result.groupId);
            GroupRecord.createOrUpdateGroup(result);
            activity.startActivity(PickContactActivity.createCalendarGroupIntent(activity.getApplicationContext(), activity.groupId));
        } else {
            ToastUtil.showToast(result.result.msg);
        }
    }
}
