/*
 * On the UI thread after a group is destroyed: if it is the chat the activity has open, toasts
 * that the group chat was dissolved and finishes the activity; other groups are ignored.
 */
package com.norterex.date.ui;

import com.norterex.date.util.ToastUtil;

class FinishOnGroupDestroyedRunnable implements Runnable {

    final String groupId;
    final ChatGroupChangeListener listener;

    FinishOnGroupDestroyedRunnable(ChatGroupChangeListener chatGroupChangeListener, String groupId) {
        this.listener = chatGroupChangeListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (listener.activity.chatId.equals(groupId)) {
            ToastUtil.showToast("当前群聊已解散");
            listener.activity.finish();
        }
    }
}
