/*
 * Shows and acts on the relation between the user and a phone contact. setWrapper stores the
 * wrapper and renders a label or action from the contact's integer relation code. The overridden
 * refreshState reads the same code again and either opens a FriendAddDialog or runs a ContactTask.
 * setWrapper must come first, because both paths dereference wrapper.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.norterex.date.async.ContactTask;
import com.norterex.date.dialog.FriendAddDialog;
import com.norterex.date.enums.Relation;
import com.norterex.date.model.wrapper.MobileContactWrapper;

public class ContactRelationButton extends StatusActionText {

    MobileContactWrapper wrapper;

    public ContactRelationButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWrapper(final MobileContactWrapper wrapper) {
        this.wrapper = wrapper;

        updateRelation();
    }

    private void updateRelation() {
        showRelationState(Relation.mapIntToValue(wrapper.contact.relation));
    }

    /**
     * NORMAL and SINGLE_HIS get the add action and AGREE gets the accept action. FRIENDS,
     * SINGLE_MY and VALIDATE get fixed labels, and every other relation gets an empty label.
     */
    final void showRelationState(final Relation relation) {
        switch (relation) {
            case NORMAL:
            case SINGLE_HIS:
                setActionView("添加");
                break;

            case FRIENDS:
            case SINGLE_MY:
                setLabelView("已添加");
                break;

            case VALIDATE:
                setLabelView("等待验证");
                break;

            case AGREE:
                setActionView("接受");
                break;

            default:
                setLabelView("");
                break;
        }
    }

    @Override
    protected void refreshState() {
        super.refreshState();

        // Only the two action states from showRelationState start any work here; labelled states
        // fall through to default.
        Relation relation = Relation.mapIntToValue(wrapper.contact.relation);
        switch (relation) {
            case NORMAL:
            case SINGLE_HIS:
                showAddDialog();
                break;

            case AGREE:
                showInviteDialog();
                break;

            default:
                break;
        }
    }

    private void showAddDialog() {
        // The cast requires the view to live in an Activity context; any other Context throws
        // ClassCastException here and in showInviteDialog.
        FriendAddDialog dialog = new FriendAddDialog((Activity) getContext());
        dialog.setResultListener(new ContactRelationStatusListener(this));
        dialog.setContact(wrapper.contact).addFriend();
    }

    private void showInviteDialog() {
        ContactTask task = new ContactTask((Activity) getContext());
        task.setListener(new ContactRelationOkListener(this));
        // Sends the contact's uid and the wrapper's phone-book name as the task parameters.
        task.executeParallel(wrapper.contact.uid, wrapper.phoneName);
    }
}
