/*
 * Loads up to 20 older messages into the chat fragment after a pull-to-refresh, anchored on the
 * message id of the adapter's first item. It proceeds only when the list is at its top, no load is
 * running and autoScroll still allows paging; otherwise it toasts that there are no more messages.
 * Every path ends by stopping the refresh spinner.
 */
package com.norterex.date.ui;

import com.easemob.chat.EMMessage;
import com.norterex.date.util.ToastUtil;

import java.util.List;

class ChatFragmentLoadMoreRunnable implements Runnable {
    final ChatFragmentRefreshListener listener;

    ChatFragmentLoadMoreRunnable(ChatFragmentRefreshListener chatFragmentRefreshListener) {
        this.listener = chatFragmentRefreshListener;
    }

    @Override
    public void run() {
        if (listener.fragment.messageList.getFirstVisiblePosition() == 0 && !listener.fragment.loading &&
                listener.fragment.autoScroll) {
            List<EMMessage> messages;
            // get messages from database
            try {
                // chatType 1 reads single-chat history; any other value reads group history.
                if (listener.fragment.chatType == 1) {
                    messages = listener.fragment.conversation.loadMoreMsgFromDB(listener.fragment.messageAdapter.getMessage(0).getMsgId(),
                            20);
                } else {
                    messages = listener.fragment.conversation.loadMoreGroupMsgFromDB(listener.fragment.messageAdapter.getMessage(0).getMsgId(),
                            20);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                listener.fragment.refreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                listener.fragment.messageAdapter.notifyDataSetChanged();
                listener.fragment.messageAdapter.refreshAt(messages.size() - 1);
                // A page shorter than 20 means history is exhausted, so autoScroll is cleared and
                // later pulls only show the toast.
                if (messages.size() != 20)
                    listener.fragment.autoScroll = false;
            } else {
                listener.fragment.autoScroll = false;
            }
            listener.fragment.loading = false;
        } else {
            ToastUtil.showToast("没有更多的消息了");
        }
        listener.fragment.refreshLayout.setRefreshing(false);
    }

}
