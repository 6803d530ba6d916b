/*
 * Pages older messages into the chat activity 20 at a time, anchored on the message id of the
 * adapter's first item. It proceeds only when the list is at its top, pendingFlag is clear and
 * autoScroll allows paging; otherwise it toasts that there are no more messages. chatType 1 reads
 * single-chat history and other values read group history.
 */
package com.norterex.date.ui;

import com.easemob.chat.EMMessage;
import com.norterex.date.util.ToastUtil;

import java.util.List;

class LoadMoreMessagesRunnable implements Runnable {
    final LoadMoreRefreshListener listener;

    LoadMoreMessagesRunnable(LoadMoreRefreshListener loadMoreRefreshListener) {
        this.listener = loadMoreRefreshListener;
    }

    @Override
    public void run() {
        if (listener.activity.messageList.getFirstVisiblePosition() == 0 && !listener.activity.pendingFlag &&
                listener.activity.autoScroll) {
            List<EMMessage> messages;
            // get messages from database
            try {
                if (listener.activity.chatType == 1) {
                    messages = listener.activity.conversation
                            .loadMoreMsgFromDB(listener.activity.messageAdapter.getMessage(0).getMsgId(),
                                    20);
                } else {
                    messages = listener.activity.conversation
                            .loadMoreGroupMsgFromDB(
                                    listener.activity.messageAdapter.getMessage(0).getMsgId(),
                                    20);
                }
            } catch (Exception e1) {
                // A load failure stops the spinner and returns without touching autoScroll or
                // pendingFlag.
                e1.printStackTrace();
                listener.activity.refreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                listener.activity.messageAdapter.notifyDataSetChanged();
                // seekTo moves to the last newly loaded message, so 20 loaded gives index 19; a
                // page shorter than 20 turns paging off for later pulls.
                listener.activity.messageAdapter.seekTo(messages.size() - 1);
                if (messages.size() != 20) {
                    listener.activity.autoScroll = false;
                }
            } else {
                listener.activity.autoScroll = false;
            }
            listener.activity.pendingFlag = false;
        } else {
            ToastUtil.showToast("没有更多的消息了");
        }
        listener.activity.refreshLayout.setRefreshing(false);
    }
}
