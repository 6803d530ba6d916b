/*
 * Fills the rows of the new-contact notification list with each contact's avatar, nickname and a
 * one-line description, and binds the wrapper to a relation button.
 */
package com.norterex.date.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.MobileContactWrapper;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.ContactRelationButton;

class ContactAdapter extends BaseListAdapter<MobileContactWrapper> {

    final NewContactNotifyActivity activity;

    public ContactAdapter(NewContactNotifyActivity a, LayoutInflater inflater){
        super(inflater, R.layout.list_item_new_contact);
        this.activity = a;
    }

    @Override
    protected int[] getViewIds() {
        // This order differs from AddContactAdapter: here index 1 is nick and index 2 is property,
        // although both adapters use the same row layout.
        return new int[]{
                R.id.user_logo,
                R.id.nick,
                R.id.property,
                R.id.buttonAdd
        };
    }

    @Override
    protected void bindView(int position, MobileContactWrapper item) {
        Contact contact = item.contact;
        // The description is chosen in priority order. A non-empty invite memo wins. Otherwise,
        // with no phone-book name, a fixed request text is shown. Otherwise a fixed prefix is
        // followed by the phone-book name, so an empty memo and phoneName "X" give the prefix plus
        // "X".
        String property = null;
        if(!TextUtils.isEmpty(item.contact.inviteMemo)){
            property = item.contact.inviteMemo;
        }else if(TextUtils.isEmpty(item.phoneName)){
            property = "请求添加你为好友";
        }else{
            property = "通讯录好友 " + item.phoneName;
        }
        findView(0, CircularAvatarView.class).setAvatar(contact.avatar, contact.userNick);
        // Index 1 is R.id.nick, so the nickname goes into the nick view and the description into
        // the property view.
        findTextView(1, contact.userNick);
        findTextView(2, property);
        findView(3, ContactRelationButton.class).setWrapper(item);
    }
}
