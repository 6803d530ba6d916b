package com.norterex.date.adapter;

import android.view.View;

/**
 * Also collapses the entry for this user name, just as CollapseClickListener does.
 */
class CollapseAltClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String userName;

    CollapseAltClickListener(ChatListHost adapter, String userName) {
        this.adapter = adapter;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        ChatListHost.setExpanded(adapter, userName, false);
    }

}
