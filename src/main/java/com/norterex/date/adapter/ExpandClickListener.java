package com.norterex.date.adapter;

import android.view.View;

/**
 * Expands the entry for this user name.
 */
class ExpandClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String userName;

    ExpandClickListener(ChatListHost adapter, String userName) {
        this.adapter = adapter;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        ChatListHost.setExpanded(adapter, userName, true);
    }

}
