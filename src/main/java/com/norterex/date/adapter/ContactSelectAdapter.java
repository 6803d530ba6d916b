/*
 * Renders contacts with an avatar, a name and a selected mark, and collects the contacts whose
 * wrappers are marked selected.
 */
package com.norterex.date.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.view.CircularAvatarView;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends BaseListAdapter<ContactSelectWrapper> {

    public ContactSelectAdapter(LayoutInflater inflater) {
        super(inflater, R.layout.list_item_contact_select);
    }

    @Override
    protected int[] getViewIds() {
        // The order here sets the indices findView uses below: 0 is the avatar, 1 the name and 2
        // the selected mark.
        return new int[] { R.id.contactAvatarView, R.id.contactNameText, R.id.memberSelectedView };
    }

    @Override
    protected void bindView(int position, ContactSelectWrapper item) {
        ContactRecord contact = item.getContactRecord();
        CircularAvatarView avatarView = findView(0, CircularAvatarView.class);
        avatarView.setAvatar(contact.avatar, contact.getDisplayName());
        findTextView(1, contact.getDisplayName());
        ImageView checkBox = findView(2, ImageView.class);
        // Both branches set visibility because rows are recycled; setting only VISIBLE would leave
        // the mark on a reused row.
        if (item.isSelected()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the current items in list order and returns a new list of the selected contacts, which
     * is empty when nothing is selected or there are no items.
     */
    public List<ContactRecord> getSelectedContacts() {
        List<ContactSelectWrapper> contactSelectWrapperList = getItems();
        List<ContactRecord> selectedContacts = new ArrayList<>();
        for (ContactSelectWrapper contactSelectWrapper : contactSelectWrapperList) {
            if (contactSelectWrapper.isSelected()) {
                selectedContacts.add(contactSelectWrapper.getContactRecord());
            }
        }
        return selectedContacts;
    }
}
