/*
 * Renders group members with an avatar, a name and a selected mark, preferring the name a local
 * contact record gives, and collects the members marked selected.
 */
package com.norterex.date.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.model.wrapper.GroupMemberWrapper;
import com.norterex.date.view.CircularAvatarView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectAdapter extends BaseListAdapter<GroupMemberWrapper> {
    private List<ContactRecord> contacts;

    public GroupMemberSelectAdapter(LayoutInflater inflater) {
        super(inflater, R.layout.list_item_contact_select);
        // The contact list is loaded once here and reused for every bound row.
        this.contacts = ContactRecord.getAll();
    }

    @Override
    protected int[] getViewIds() {
        return new int[] { R.id.contactAvatarView, R.id.contactNameText, R.id.memberSelectedView };
    }

    @Override
    protected void bindView(int position, GroupMemberWrapper item) {
        GroupMemberRecord member = item.getGroupMemberRecord();

        //这里需要根据contacts中是否包含该用户，确定是否需要使用contacts表中的名称
        String displayName = "";
        // The loop sets the member's own nick on each miss and stops at the first contact whose
        // uid matches, so it ends with that contact's display name if one matches and the nick
        // otherwise. For example, contacts with uids a and b and a member with uid b yield b's
        // display name.
        if (contacts.size() > 0) {
            for (ContactRecord contact : contacts) {
                if (member.uid.equals(contact.uid)) {
                    displayName = contact.getDisplayName();
                    break;
                } else {
                    displayName = member.userNick;
                }
            }
        } else {
            displayName = member.userNick;
        }

        CircularAvatarView avatarView = findView(0, CircularAvatarView.class);
        avatarView.setAvatar(member.avatar, displayName);
        findTextView(1, displayName);
        ImageView checkBox = findView(2, ImageView.class);
        // Visibility is set in both branches so recycled rows do not keep the mark.
        if (item.isSelected()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the selected members in list order as a new list, which may be empty.
     */
    public List<GroupMemberRecord> getSelectedMembers() {
        List<GroupMemberWrapper> groupMemberWrapperList = getItems();
        List<GroupMemberRecord> selectedMembers = new ArrayList<>();
        for (GroupMemberWrapper groupMemberWrapper : groupMemberWrapperList) {
            if (groupMemberWrapper.isSelected()) {
                selectedMembers.add(groupMemberWrapper.getGroupMemberRecord());
            }
        }
        return selectedMembers;
    }
}
