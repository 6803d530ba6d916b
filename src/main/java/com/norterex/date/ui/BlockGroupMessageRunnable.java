/*
 * Sets whether messages of the activity's current group chat are blocked, calling the Easemob
 * group manager with the flag fixed at construction.
 */
package com.norterex.date.ui;

import com.easemob.chat.EMGroupManager;

class BlockGroupMessageRunnable implements Runnable {

    final GroupChatSettingActivity activity;
    final boolean block;

    BlockGroupMessageRunnable(GroupChatSettingActivity activity, boolean block) {
        this.activity = activity;
        this.block = block;
    }

    @Override
    public void run() {
        try {
            if (block) {
                EMGroupManager.getInstance().blockGroupMessage(activity.groupChatId);
            } else {
                EMGroupManager.getInstance().unblockGroupMessage(activity.groupChatId);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
