/*
 * Deletes a chat conversation when its confirm dialog is answered; which is not checked, so any
 * button deletes.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

import com.easemob.chat.EMConversation;
import com.norterex.date.huanxin.ChatManager;

class DeleteConversationListener implements DialogInterface.OnClickListener {
    final MessagesFragment fragment;
    final EMConversation conversation;

    DeleteConversationListener(MessagesFragment fragment, EMConversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Messages are marked read before the unread count is refreshed, so the badge no longer
        // counts them. The conversation is then deleted by user name and the fragment's list is
        // reloaded.
        this.conversation.markAllMessagesAsRead();
        ((MainActivity) this.fragment.getActivity()).refreshUnreadCount();
        ChatManager.deleteConversation2(this.conversation.getUserName());
        this.fragment.refresh();
    }
}
