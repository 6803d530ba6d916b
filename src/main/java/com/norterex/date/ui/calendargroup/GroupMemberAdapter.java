/*
 * Lists group members for removal; each row shows an avatar, a nickname and a selection mark. The
 * selection state lives in each GroupMemberWrapper, which MemberToggleListener flips.
 * getSelectedMembers reads that state back for RemoveMembersTask.
 */
package com.norterex.date.ui.calendargroup;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.model.wrapper.GroupMemberWrapper;
import com.norterex.date.view.CircularAvatarView;

import java.util.ArrayList;
import java.util.List;

class GroupMemberAdapter extends BaseListAdapter<GroupMemberWrapper> {

    final GroupMembersRemoveActivity activity;

    public GroupMemberAdapter(GroupMembersRemoveActivity activity, Activity host) {
        super(host, R.layout.l_group_members_item);
        this.activity = activity;
    }

    @Override
    protected int[] getViewIds() {
        // bindView looks views up by index into this array, so the order matters: 0 is the avatar,
        // 1 the nickname and 2 the selection mark.
        return new int[]{R.id.av_avatar, R.id.tv_nickname, R.id.v_selected};
    }

    @Override
    protected void bindView(int position, GroupMemberWrapper wrapper) {

        GroupMemberRecord record = wrapper.getGroupMemberRecord();
        findView(0, CircularAvatarView.class).setAvatar(record.avatar, record.userNick);
        findView(1, TextView.class).setText(record.userNick);

        ImageView selectedView = findView(2, ImageView.class);
        // Both branches set the visibility explicitly, so the mark reflects only this wrapper's
        // current state.
        if (wrapper.isSelected()) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list in adapter order, which is empty when nothing is selected.
     */
    public List<GroupMemberRecord> getSelectedMembers() {
        List<GroupMemberRecord> selectedMembers = new ArrayList<GroupMemberRecord>();
        for (GroupMemberWrapper wrapper : getItems()) {
            if (wrapper.isSelected()) {
                selectedMembers.add(wrapper.getGroupMemberRecord());
            }
        }
        return selectedMembers;
    }
}
