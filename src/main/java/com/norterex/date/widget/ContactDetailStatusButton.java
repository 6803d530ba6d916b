/*
 * Button on a contact's detail screen whose label and click action follow the contact's relation
 * code. setContact and updateRelation both go through applyRelation. FRIENDS and SINGLE_MY offer
 * messaging, and AGREE shows the verify label with its own listener. Any other relation offers
 * adding a friend, unless the contact is the logged-in account. The package-private helpers open
 * the chat, run the add-friend dialog with a callback, or start a contact task, and they cast the
 * context to Activity, so the button must sit in an activity's view tree.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.norterex.date.MyApplication;
import com.norterex.date.async.ContactTask;
import com.norterex.date.dialog.FriendAddDialog;
import com.norterex.date.enums.Relation;
import com.norterex.date.model.Contact;
import com.norterex.date.ui.ChatActivity;
import com.norterex.date.util.CommonUtils;

public class ContactDetailStatusButton extends Button {
    
    private Contact contact;
    
    public ContactDetailStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setContact(Contact contact) {
        this.contact = contact;
        // contact must be non-null; its int relation is mapped to the Relation enum before the
        // label is chosen.
        applyRelationCode(this.contact.relation);
    }
    
    private void applyRelationCode(int relationCode) {
        applyRelation(Relation.mapIntToValue(relationCode));
    }
    
    private void applyRelation(Relation relation) {
        switch (relation) {
            case FRIENDS:
            case SINGLE_MY:
                showMessageAction();
                break;
            case AGREE:
                showVerifying();
                // showVerifying changes only the label, so the listener for this case is attached
                // here.
                setOnClickListener(new ContactDetailRemoveClickListener(this));
                break;
            default:
                showFriendOrMessage();
                break;
        }
    }
    
    final void showMessageAction() {
        setText("发消息");
        setOnClickListener(new ContactDetailEditClickListener(this));
    }
    
    // The current user's own entry offers messaging instead of adding a friend.
    final void showFriendOrMessage() {
        // Needs a loaded account, since equals is called on the account's uid.
        if (MyApplication.getInstance().getAccount().uid.equals(contact.uid)) {
            setText("发消息");
            setOnClickListener(new ContactDetailEditClickListener(this));
        } else {
            setText("加好友");
            setOnClickListener(new ContactDetailAddClickListener(this));
        }
    }
    
    private void showVerifying() {
        setText("通过验证");
    }
    
    final void updateRelation(Relation relation) {
        // The new code is written to the contact first, so this redraw and later reads see the
        // same value.
        contact.relation = relation.getIntValue();
        applyRelationCode(contact.relation);
    }
    
    final void showActionSheet() {
        FriendAddDialog dialog = new FriendAddDialog((Activity) getContext());
        dialog.setResultListener(new ContactAddedCallback(this));
        dialog.setContact(contact).addFriend();
    }
    
    final void openChat() {
        Intent intent = ChatActivity.createIntent(getContext(), contact.easemobName, 1);
        getContext().startActivity(intent);
    }
    
    final void showPhoneDialog() {
        // Clearing the listener makes further taps do nothing until applyRelation sets one again.
        setOnClickListener(null);
        final String phone = CommonUtils.getContactNameByPhone(getContext(), contact.phone);
        ContactTask task = new ContactTask((Activity) getContext());
        task.setListener(new ContactFriendsOkCallback(this));
        // The uid and the value derived from the contact's phone go to the task as its two string
        // arguments.
        task.executeParallel(new String[]{contact.uid, phone});
    }
    
}
