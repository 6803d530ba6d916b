/*
 * Toggles selection of the tapped contact in the date picker, redraws the list and mirrors the
 * change in the avatar strip.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.ContactSelectWrapper;

class PickContactDateItemClickListener implements AdapterView.OnItemClickListener {
    final PickContactDateActivity activity;

    PickContactDateItemClickListener(PickContactDateActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int posn, long id) {
        // Subtracting header views maps a list position to a contactWrappers index. With one
        // header, position 3 becomes index 2.
        posn = posn - activity.pinyinListView.getHeaderViewsCount();
        ContactSelectWrapper item = activity.contactWrappers.get(posn);
        item.toggle();
        activity.adapter.notifyDataSetChanged();
        activity.avatarPickView.toggleContact(item);
    }
}
