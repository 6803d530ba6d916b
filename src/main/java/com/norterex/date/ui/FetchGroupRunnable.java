/*
 * Loads the activity's group from the Easemob server, stores it in the local group cache and on
 * the activity. It then posts a UI-thread update that sets the mute switch from the group's block
 * flag.
 */
package com.norterex.date.ui;

import com.easemob.chat.EMGroupManager;
import com.norterex.date.util.LogUtil;

class FetchGroupRunnable implements Runnable {

    final GroupChatSettingActivity activity;

    FetchGroupRunnable(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.emGroup = EMGroupManager.getInstance().getGroupFromServer(activity.groupChatId);
            // The returned local copy replaces the server object, so the activity keeps the cached
            // instance.
            activity.emGroup = EMGroupManager.getInstance().createOrUpdateLocalGroup(activity.emGroup);
            LogUtil.logInfo("group msg is blocked:", "" + activity.emGroup.getMsgBlocked());
            // The switch must be changed on the UI thread, so the update is posted rather than
            // done here.
            activity.runOnUiThread(new UpdateBlockSwitchRunnable(this));
        } catch (Exception e1) {
            // Failures are only printed, and the switch keeps its previous state.
            e1.printStackTrace();
        }
    }
}
