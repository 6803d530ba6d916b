/*
 * Opens ContactActivity for the contact in the tapped row of the new-contact notification list.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.MobileContactWrapper;

class NewContactItemClickListener implements AdapterView.OnItemClickListener {
    final NewContactNotifyActivity activity;

    NewContactItemClickListener(NewContactNotifyActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int posn, long id) {
        // posn is used directly as the adapter index, so this listener expects a list without
        // header views, unlike the pick-contact listeners.
        MobileContactWrapper item = activity.contactAdapter.getItem(posn);
        Contact contact = item.contact;
        Intent i = ContactActivity.createIntent(activity, contact);
        activity.startActivity(i);
    }
}
