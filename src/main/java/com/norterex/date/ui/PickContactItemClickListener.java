/*
 * Toggles the tapped contact's selection, redraws the list and updates the avatar strip in the
 * contact picker.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.ContactSelectWrapper;

class PickContactItemClickListener implements AdapterView.OnItemClickListener {
    final PickContactActivity activity;

    PickContactItemClickListener(PickContactActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int posn, long id) {
        // Header rows shift list positions, so the header count is removed before indexing the
        // adapter.
        posn = posn - activity.listView.getHeaderViewsCount();
        ContactSelectWrapper item = activity.adapter.getItem(posn);
        item.toggle();
        activity.adapter.notifyDataSetChanged();
        activity.avatarPickView.toggleContact(item);
    }
}
