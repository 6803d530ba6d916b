/*
 * Stores group members as rows keyed by groupId, one row per member per group.
 * GroupRecord.setGroup replaces a group's members by calling deleteMember and then saveGroupMember
 * for each member. The readers return all members of a group, or all except the logged-in account.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norterex.date.MyApplication;
import com.norterex.date.model.GroupDetail;
import com.norterex.date.util.CommonUtils;

import java.util.List;

@Table(name = "GroupMemberRecord")
public class GroupMemberRecord extends Model {
    @Column(name = "groupId")
    public String groupId;
    @Column(name = "uid")
    public String uid;
    @Column(name = "avatar")
    public String avatar;
    @Column(name = "userNick")
    public String userNick;
    @Column(name = "easemobName")
    public String easemobName;
    @Column(name = "joinTime")
    public long joinTime;

    public static void saveGroupMember(GroupDetail.Member member, String groupId) {
        GroupMemberRecord record = new GroupMemberRecord();
        record.groupId = groupId;
        record.uid = member.uid;
        record.avatar = member.avatar;
        record.easemobName = member.easemobName;
        record.userNick = member.userNick;
        // A join time that cannot be parsed falls back to whatever CommonUtils.parseLongOrDefault
        // returns.
        record.joinTime = CommonUtils.parseLongOrDefault(member.joinTime);
        // Inserts a new row on every call; duplicates are avoided only because callers delete the
        // group's members first.
        record.save();
    }

    public static void deleteMember(String groupId) {
        new Delete().from(GroupMemberRecord.class).
                where("groupId = ? ", groupId).execute();
    }

    public static List<GroupMemberRecord> getAll(String groupId) {
        return new Select().from(GroupMemberRecord.class).
                where("groupId = ?", groupId).execute();
    }

    /**
     * The current uid comes from the account held by MyApplication, so an account must be loaded
     * before this is called.
     */
    public static List<GroupMemberRecord> getAllWithoutMe(String groupId) {
        String uid = MyApplication.getInstance().getAccount().uid;
        return new Select().from(GroupMemberRecord.class).
                where("groupId = ? AND uid <> ?", groupId, uid).execute();
    }
}
