package com.norterex.date.adapter;

import android.view.View;

/**
 * Collapses the entry for this user name.
 */
class CollapseClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String userName;

    CollapseClickListener(ChatListHost adapter, String userName) {
        this.adapter = adapter;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        ChatListHost.setExpanded(adapter, userName, false);
    }

}
