/*
 * Button whose label and click action follow a contact's relation: FRIENDS sends a message, AGREE
 * accepts, and any other value offers to add. setContact must come first, since it stores the
 * contact and applies its relation code; the action methods throw IllegalStateException without a
 * contact. updateRelation writes the new code back into the contact and applies the mode again, so
 * the label and listener follow the change. The host context is cast to Activity for the
 * background tasks.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.norterex.date.util.ActivityHelper;
import com.norterex.date.enums.Relation;
import com.norterex.date.model.Contact;
import com.norterex.date.ui.ChatSingleActivity;

public class ContactSendMsgButton extends Button {

    private Contact contact;

    public ContactSendMsgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRelationCode(int relationCode) {
        Relation relation = Relation.mapIntToValue(relationCode);
        this.setRelation(relation);
    }

    public void setRelation(Relation relation) {
        switch (relation) {
            case FRIENDS:
                setSendMessageMode();
                break;
            case AGREE:
                // setAcceptMode only sets the label, so the accept listener is attached here.
                setAcceptMode();
                setOnClickListener(new AcceptClickListener(this));
                break;
            default:
                setAddMode();
        }
    }

    protected void setSendMessageMode() {
        setText("发消息");
        setOnClickListener(new SendMessageClickListener(this));
    }

    protected void setAddMode() {
        this.setText("添加");
        setOnClickListener(new AddClickListener(this));
    }

    protected void setAcceptMode() {
        this.setText("接受");
    }

    public void setContact(Contact contact) {
        this.contact = contact;
        setRelationCode(this.contact.relation);
    }

    final void updateRelation(Relation relation) {
        this.contact.relation = relation.getIntValue();
        setRelationCode(this.contact.relation);
    }

    protected void sendFriendRequest() {
        if (this.contact == null) {
            throw new IllegalStateException("you must set contact before!");
        }

        // The listener is removed before the task starts so further taps on this button cannot
        // send the request again while it runs.
        setOnClickListener(null);
        new FriendRequestTask(this, (Activity) this.getContext()).executeTask(new String[]{this.contact.uid});
    }

    protected void openChat() {
        if (contact == null) {
            throw new IllegalStateException("you must set contact before!");
        }

        Intent intent = ChatSingleActivity
                .createIntent(getContext(), contact.easemobName);
        getContext().startActivity(intent);
    }

    protected void sendInvite() {
        if (contact == null) {
            throw new IllegalStateException("you must set contact before!");
        }
        setOnClickListener(null);

        String inviteText = ActivityHelper.getInviteText(getContext(), contact.phone);
        // The task receives the invite id and then the SMS text built for the contact's phone, in
        // that order.
        new InviteSmsTask(this, (Activity) getContext())
                .executeTask(new String[]{contact.inviteId, inviteText});
    }
}
