/*
 * Bus event delivering a list of group member records; the list reference is stored and returned
 * as given, without copying.
 */
package com.norterex.date.event;

import com.norterex.date.db.record.GroupMemberRecord;

import java.util.List;

public class GroupMemberListEvent {

    private List<GroupMemberRecord> members;

    public List<GroupMemberRecord> getMembers() {
        return members;
    }

    public GroupMemberListEvent(List<GroupMemberRecord> members) {
        this.members = members;
    }
}
