/*
 * Horizontal strip of avatars for the contacts picked so far. The picks live in a map held by the
 * application object, not by this view, so they are shared with anything else that reads that map.
 * toggleContact adds or removes a contact by uid according to the wrapper's selection state and
 * then rebuilds every avatar. getPickContactIds joins the picked uids with commas.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.util.DisplayUtil;
import com.norterex.date.view.CircularAvatarView;

import java.util.Map;

public class AvatarPickView extends LinearLayout {
    
    private final int avatarMargin = DisplayUtil.dpToPx(8.0F);
    private LayoutInflater inflater;
    
    public AvatarPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflater = LayoutInflater.from(getContext());
    }
    
    public void showAvatars(Map<String, ContactRecord> contacts) {
        // The strip is rebuilt from scratch each time, so its order follows the map's iteration
        // order.
        removeAllViews();
        for (String contactId : contacts.keySet()) {
            ContactRecord contact = contacts.get(contactId);
            CircularAvatarView avatarView = getAvatarView();
            avatarView.setAvatar(contact.avatar, contact.getDisplayName());
            addView(avatarView);
            // Inflating with this as parent but not attached gives LinearLayout params built from
            // the avatar layout's attributes, which is why the cast holds.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
            lp.rightMargin = avatarMargin;
        }
    }
    
    public void toggleContact(ContactSelectWrapper wrapper) {
        Map<String, ContactRecord> contacts = getPickContacts();
        ContactRecord contact = wrapper.getContactRecord();
        // Putting an existing uid again replaces its entry, and removing an absent uid changes
        // nothing.
        if (wrapper.isSelected())
            contacts.put(contact.uid, contact);
        else
            contacts.remove(contact.uid);
        showAvatars(contacts);
    }
    
    public Map<String, ContactRecord> getPickContacts() {
        return MyApplication.getInstance().getPickContacts();
    }
    
    public String getPickContactIds() {
        // For example uids a and b give "a,b", and an empty map gives an empty string.
        return TextUtils.join(",", getPickContacts().keySet());
    }
    
    private CircularAvatarView getAvatarView() {
        return (CircularAvatarView) inflater.inflate(R.layout.include_avatar, this, false);
    }
    
}
