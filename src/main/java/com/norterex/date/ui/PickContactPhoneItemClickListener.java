/*
 * Toggles selection of the tapped phone contact, redraws the list and updates the avatar strip.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.ContactSelectWrapper;

class PickContactPhoneItemClickListener implements AdapterView.OnItemClickListener {
    final PickContactPhoneActivity activity;

    PickContactPhoneItemClickListener(PickContactPhoneActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int posn, long id) {
        // posn is used with no header-count adjustment, unlike the other pick listeners, so this
        // expects a list without header views.
        ContactSelectWrapper item = activity.adapter.getItem(posn);
        item.toggle();
        activity.adapter.notifyDataSetChanged();
        activity.avatarPickView.toggleContact(item);
    }
}
