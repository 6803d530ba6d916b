/*
 * On a long press in the new-contact list, looks up the row's wrapper in the activity's adapter
 * and opens the delete dialog for its contact.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.MobileContactWrapper;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewContactNotifyActivity activity;

    ContactItemLongClickListener(NewContactNotifyActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int posn, long id) {
        MobileContactWrapper item = activity.contactAdapter.getItem(posn);
        activity.showDeleteDialog(item.contact);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
