/*
 * Handler that sets the chat activity's avatar view to an emoji icon, indexing
 * ChatActivity2.emojiIconIds by the message's what value.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.os.Message;

class EmojiImageHandler extends Handler {
    final ChatActivity2 activity;

    EmojiImageHandler(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.avatarView.setImageResource(ChatActivity2.emojiIconIds[msg.what]);
    }
}
