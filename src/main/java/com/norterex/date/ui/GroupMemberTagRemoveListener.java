/*
 * Removes a tapped group member tag from both the member list and the fragment's tag view, then
 * rebuilds the fragment's comma-separated member id string from the members left.
 */
package com.norterex.date.ui;

import cn.libery.library_tag_view.OnTagClickListener;
import cn.libery.library_tag_view.Tag;

import com.norterex.date.db.record.GroupMemberRecord;

import java.util.List;

class GroupMemberTagRemoveListener implements OnTagClickListener {

    final FastCreateEventFragment fragment;

    final List members;

    GroupMemberTagRemoveListener(FastCreateEventFragment fragment, List members) {
        this.fragment = fragment;
        this.members = members;
    }

    @Override
    public void onTagClick(Tag tag, int index) {
        // Both removals use the same index, so the list order must match the tag order.
        members.remove(index);
        fragment.tagView.remove(index);

        // E.g. members with uids 3, 5 and 8 give "3,8" after 5 is removed; no members left gives
        // an empty string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < members.size(); i++) {
            GroupMemberRecord r = (GroupMemberRecord) members.get(i);
            if (i != 0) {
                b.append(",");
            }
            b.append(r.uid);
        }
        fragment.memberIds = b.toString();
    }
}
