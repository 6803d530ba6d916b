/*
 * Fetches a group's details by chat id under a progress dialog for ChatActivity. An IOException or
 * an empty reply shows the network-failure toast, and a server error shows its message. On success
 * the group record is saved, then GroupDetailActivity opens with the returned group id.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.GroupDetailRoot;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.ui.calendargroup.GroupDetailActivity;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class OpenGroupDetailTask extends ProgressTask<String, GroupDetailRoot> {
    final ChatActivity chatActivity;

    public OpenGroupDetailTask(ChatActivity chatActivity, Activity activity) {
        super(activity);
        this.chatActivity = chatActivity;
    }

    @Override
    public GroupDetailRoot fetch(String... args) {
        try {
            return chatActivity.apiClient.getService().getGroupDetailByChatId(args[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResult(GroupDetailRoot groupDetail) {
        if (groupDetail == null || groupDetail.result == null) {
            ToastUtil.showToast(R.string.network_failure);
            return;
        }
        if (groupDetail.result.isOk()) {
            // Saving first means the record exists locally before the detail screen starts.
            GroupRecord.createOrUpdateGroup(groupDetail);
            chatActivity.startActivity(GroupDetailActivity.newIntent(chatActivity, groupDetail.groupId));
        } else {
            ToastUtil.showToast(groupDetail.result.msg);
        }
    }
}
