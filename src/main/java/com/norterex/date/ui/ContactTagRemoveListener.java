/*
 * Removes a tapped contact tag from both the backing contact list and the fragment's tag view,
 * then rebuilds the fragment's comma-separated member id string from the contacts left.
 */
package com.norterex.date.ui;

import cn.libery.library_tag_view.OnTagClickListener;
import cn.libery.library_tag_view.Tag;

import com.norterex.date.db.record.ContactRecord;

import java.util.List;

class ContactTagRemoveListener implements OnTagClickListener {

    final FastCreateEventFragment fragment;

    final List contacts;

    ContactTagRemoveListener(FastCreateEventFragment fragment, List contacts) {
        this.fragment = fragment;
        this.contacts = contacts;
    }

    @Override
    public void onTagClick(Tag tag, int index) {
        // The list and the tag view are trimmed at the same index, so their orders must match.
        contacts.remove(index);
        fragment.tagView.remove(index);

        // E.g. contacts with uids 7 and 9 left give "7,9"; an empty list gives an empty string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            ContactRecord r = (ContactRecord) contacts.get(i);
            if (i != 0) {
                b.append(",");
            }
            b.append(r.uid);
        }
        fragment.memberIds = b.toString();
    }
}
