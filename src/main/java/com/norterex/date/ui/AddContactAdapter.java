/*
 * Binds each phone-contact wrapper to one row of the new-contact list, filling an avatar, the
 * phone-book name, a labelled nickname and a relation button that receives the whole wrapper.
 */
package com.norterex.date.ui;

import android.view.LayoutInflater;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.MobileContactWrapper;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.ContactRelationButton;

class AddContactAdapter extends BaseListAdapter<MobileContactWrapper> {

    final AddContactActivity activity;

    public AddContactAdapter(AddContactActivity a, LayoutInflater inflater){
        super(inflater, R.layout.list_item_new_contact);
        this.activity = a;
    }

    /**
     * The order fixes the indexes in bindView: 0 avatar, 1 property, 2 nick, 3 add button.
     * Reordering these ids without changing bindView puts text in the wrong views.
     */
    @Override
    protected int[] getViewIds() {
        return new int[]{
                R.id.user_logo,
                R.id.property,
                R.id.nick,
                R.id.buttonAdd
        };
    }

    @Override
    protected void bindView(int position, MobileContactWrapper item) {
        Contact contact = item.contact;
        findView(0, CircularAvatarView.class).setAvatar(contact.avatar, contact.userNick);
        // The phone-book name goes into the property view at index 1, not into the nick view.
        findTextView(1, item.phoneName);
        findTextView(2, "昵称：" + contact.userNick);
        findView(3, ContactRelationButton.class).setWrapper(item);
    }


}
