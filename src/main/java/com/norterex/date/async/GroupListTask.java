/*
 * Syncs the user's groups. In the background it fetches changes since the stored group list
 * version, writes them to the group records and returns "ok" or an error text. On the UI thread,
 * "ok" posts GroupsUpdatedEvent on the shared bus, and any other text is shown as a toast.
 */
package com.norterex.date.async;

import com.norterex.date.api.ApiClient;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GroupsUpdatedEvent;
import com.norterex.date.model.GroupList;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

// Sync My Groups From Server
public class GroupListTask extends ExecutableTask<Void, Integer, String> {

    @Override
    protected String doInBackground(Void... params) {
        return syncGroups(params);
    }

    protected String syncGroups(Void... args) {
        String message = "网络错误，请检查网络或稍后再试";
        String version = GroupRecord.getGroupListVersion();
        try {
            GroupList groupList = ApiClient.getInstance().getService().getGroupList(version);
            if (groupList != null && groupList.result != null) {
                if (groupList.result.isOk()) {
                    GroupRecord.createOrUpdateGroup(groupList);
                    // The literal "ok" is the success marker that onSyncResult compares against.
                    message = "ok";
                } else {
                    message = groupList.result.msg;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        onSyncResult(message);
    }

    protected void onSyncResult(String message) {
        super.onPostExecute(message);
        if ("ok".equals(message)) {
            EventBusHolder.getBus().post(new GroupsUpdatedEvent());
        } else {
            ToastUtil.showToast(message);
        }
    }

}
