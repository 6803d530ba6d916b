/*
 * Handles taps in the message list. The three fixed entries (new friends, event notices and group
 * notices) each open their own list screen. A group conversation opens through the fragment only
 * if the group still exists; a one-to-one conversation opens ChatActivity. Afterwards, if there is
 * a conversation, its messages are marked read and the list is redrawn.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.norterex.date.model.MessageItem;
import com.norterex.date.ui.calendargroup.GroupNotifyListActivity;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessagesFragment fragment;

    MessageItemClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MessageItem item = (MessageItem) this.fragment.messageAdapter.getItem(position);
        // This can be null for the fixed entries, which is why the step at the end checks for
        // null.
        EMConversation conversation = item.getConversation();
        if (item.isNewFriendItem()) {
            this.fragment.startActivity(NewContactNotifyActivity.createIntent(this.fragment.getActivity()));
        } else if (item.isEventNotifyItem()) {
            this.fragment.startActivity(EventNotifyListActivity.createIntent(this.fragment.getActivity()));
        } else if (item.isGroupNotifyItem()) {
            this.fragment.startActivity(GroupNotifyListActivity.createIntent(this.fragment.getActivity()));
        } else {
            String chatId = conversation.getUserName();
            if (conversation.isGroup()) {
                // The group's existence is checked from its last message. If the group is gone
                // nothing opens, but the messages are still marked read below.
                if (this.fragment.checkGroupExists(conversation.getLastMessage())) {
                    this.fragment.openChat(chatId);
                }
            } else {
                this.fragment.startActivity(ChatActivity.createIntent(this.fragment.getActivity(), chatId, 1));
            }
        }
        // Marking read after opening lets the list's unread marks clear as soon as it redraws.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            this.fragment.messageAdapter.notifyDataSetChanged();
        }
    }
}
