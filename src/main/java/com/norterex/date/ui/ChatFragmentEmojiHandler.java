/*
 * Handler that shows one face icon in the chat fragment's image view, indexing
 * ChatFragment.faceIcons by the message's what value.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.os.Message;

class ChatFragmentEmojiHandler extends Handler {
    final ChatFragment fragment;

    ChatFragmentEmojiHandler(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.imageView.setImageResource(ChatFragment.faceIcons[msg.what]);
    }
}
