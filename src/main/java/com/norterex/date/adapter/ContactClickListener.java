/*
 * Click handler that opens the contact screen for a fixed user name; it builds the intent from the
 * host fragment's activity and starts it from the host activity.
 */
package com.norterex.date.adapter;

import android.content.Intent;
import android.view.View;

import com.norterex.date.ui.ContactActivity;

class ContactClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String userName;

    ContactClickListener(ChatListHost adapter, String userName) {
        this.adapter = adapter;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        Intent newIntent = ContactActivity.createIntent(adapter.fragment.getActivity(), userName);
        adapter.activity.startActivity(newIntent);
    }


}
