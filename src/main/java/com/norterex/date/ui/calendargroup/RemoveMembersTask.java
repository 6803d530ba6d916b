/*
 * Removes members from a group on the server by passing params[0] and params[1], in that order, to
 * removeGroupMember. On success it deletes the local row for each member still selected in the
 * adapter, then posts a SyncEvent. It then closes MembersActivity and this screen. Failures only
 * show a toast and leave the screen open.
 */
package com.norterex.date.ui.calendargroup;

import android.app.Activity;

import com.activeandroid.query.Delete;
import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.SyncEvent;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.ui.MembersActivity;
import com.norterex.date.util.ActivityStack;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class RemoveMembersTask extends ProgressTask<String, ResultRoot> {

    final GroupMembersRemoveActivity activity;

    public RemoveMembersTask(GroupMembersRemoveActivity activity, Activity host) {
        super(host, "操作中...");
        this.activity = activity;
    }

    @Override
    public ResultRoot fetch(String... params) {
        ResultRoot result = null;
        try {
            result = activity.apiClient.getApi().removeGroupMember(params[0], params[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(ResultRoot result) {
        // A null root or result gives the common failure toast; a result that is not ok shows the
        // server's msg.
        if (result == null || result.result == null) {
            ToastUtil.showToast(R.string.toast_common_fail);
        } else if (result.result.isOk()) {
            // The local member table drops the removed members, and the member list closes, so
            // the member screens show only the members left.
            for (GroupMemberRecord removed : activity.adapter.getSelectedMembers()) {
                new Delete().from(GroupMemberRecord.class)
                        .where("groupId = ? AND uid = ?", removed.groupId, removed.uid).execute();
            }
            // The group list syncs its member counts, as after joining a group.
            EventBusHolder.getBus().post(new SyncEvent());
            // MembersActivity is closed through the activity stack before this screen finishes.
            ActivityStack.getInstance().finishActivity(MembersActivity.class);
            activity.finish();
            ToastUtil.showToast("删除成功");
        } else {
            ToastUtil.showToast("删除失败：" + result.result.msg);
        }
    }
}
