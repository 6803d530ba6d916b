/*
 * Sends edits of an existing group, with its form values and picture file, to modifyGroup. On
 * success it updates the local GroupRecord and closes the editor. When the editor's
 * pickContactsAfterSave flag is set, it first opens the contact picker for activity.groupId.
 */
package com.norterex.date.ui.calendargroup;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.GroupDetailRoot;
import com.norterex.date.ui.PickContactActivity;
import com.norterex.date.util.ToastUtil;

import java.io.File;
import java.io.IOException;

class UpdateGroupTask extends ProgressTask<String, GroupDetailRoot> {

    private File imageFile;
    final GroupCreateActivity activity;

    public UpdateGroupTask(GroupCreateActivity activity, Activity host, File imageFile) {
        super(host, "修改中...,请稍候");
        this.activity = activity;
        this.imageFile = imageFile;
    }

    @Override
    public GroupDetailRoot fetch(String... params) {
        GroupDetailRoot result = null;
        try {
            result = activity.apiClient.getApi().modifyGroup(params, imageFile);
        } catch (IOException e) {
            // An IOException leaves result null, so onResult shows the common failure toast and
            // the editor stays open.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(GroupDetailRoot result) {
        if (result == null || result.result == null) {
            ToastUtil.showToast(R.string.toast_common_fail);
        } else if (result.result.isOk()) {
            GroupRecord.createOrUpdateGroup(result);
            if (activity.pickContactsAfterSave) {
                activity.startActivity(PickContactActivity.createCalendarGroupIntent(activity.getApplicationContext(), activity.groupId));
            }
            activity.finish();
        } else {
            // A rejected edit shows the server's message and does not finish the editor, so the
            // form stays open for another try.
            ToastUtil.showToast(result.result.msg);
        }
    }

}
