/*
 * A click on a shared card opens the event detail screen for the event id stored in the message
 * and the current chat name.
 */
package com.norterex.date.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.norterex.date.ui.EventDetailActivity;

class ShareCardClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final EMMessage message;
    final String chatName;

    ShareCardClickListener(ChatListHost adapter, EMMessage message, String chatName) {
        this.adapter = adapter;
        this.message = message;
        this.chatName = chatName;
    }

    @Override
    public void onClick(View v) {
        // A message without the eid attribute yields an empty id.
        String eid = message.getStringAttribute("eid", "");
        adapter.activity.startActivity(EventDetailActivity
                .newIntentByStartDate(adapter.activity, eid, chatName));
    }

}
