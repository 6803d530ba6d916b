/*
 * Offers to delete a conversation on a long press; the fixed notice entries get no dialog.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.MessageItem;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessagesFragment fragment;

    MessageItemLongClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean result = false;
        MessageItem item = (MessageItem) this.fragment.messageAdapter.getItem(position);
        // The three fixed entries are excluded because they have no deletable conversation.
        if (!(item.isNewFriendItem() || item.isEventNotifyItem() || item.isGroupNotifyItem())) {
            this.fragment.showDeleteConversationDialog(item.getConversation());
            result = true;
        }
        // Reports the long press as handled only when the delete dialog was shown.
        return result;
    }
}
