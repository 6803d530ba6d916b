/*
 * Caches groups from server payloads and keeps each group's member rows in step.
 * createOrUpdateGroup upserts by groupId through setGroup, which overwrites every field and, when
 * a member list is present, replaces the members in one transaction. A list sync also deletes
 * removed groups with their members and then stamps the list version on every row.
 * getGroupListVersion reads that stamp back.
 */
package com.norterex.date.db.record;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.norterex.date.model.GroupDetail;
import com.norterex.date.model.GroupList;
import com.norterex.date.util.CommonUtils;

import java.util.List;

@Table(name = "GroupRecord")
public class GroupRecord extends Model {
    @Column(name = "groupId")
    public String groupId;
    @Column(name = "groupName")
    public String groupName;
    @Column(name = "creatorId")
    public String creatorId;
    @Column(name = "color")
    public String color;
    @Column(name = "picUrl")
    public String picUrl;
    @Column(name = "chatGroup")
    public String chatGroup;
    @Column(name = "chatGroupId")
    public String chatGroupId;
    @Column(name = "publicType")
    public String publicType;
    @Column(name = "fullPicUrl")
    public String fullPicUrl;
    @Column(name = "memberNum")
    public String memberNum;
    @Column(name = "isMember")
    public String isMember;
    @Column(name = "joinTime")
    public Long joinTime;
    @Column(name = "shareImg")
    public String shareImg;  //分享的图片
    @Column(name = "shareUrl")
    public String shareUrl; //分享的链接地址
    /**
     * exists() treats only "-1" as a deleted group.
     */
    @Column(name = "status")
    public String status; //-1 群被删除
    @Column(name = "version")
    public String version; //群信息版本号
    @Column(name = "listVersion")
    public String listVersion; //群列表版本号

    /**
     * Upserts run first, then deletions, and last the Update that writes the list version onto
     * every remaining row. This includes groups not in replaceGroups, so any row can answer
     * getGroupListVersion.
     */
    public static void createOrUpdateGroup(GroupList groupList) {
        for (GroupDetail group : groupList.replaceGroups) {
            GroupRecord record = get(group.groupId);
            if (record != null) {
                setGroup(record, group, groupList.version);
            } else {
                record = new GroupRecord();
                setGroup(record, group, groupList.version);
            }
        }

        for (GroupList.DeleteGroupsEntity group : groupList.deleteGroups) {
            deleteGroup(group.groupId);
        }

        new Update(GroupRecord.class).set("listVersion = ?", groupList.version).execute();
    }

    /**
     * Passes a null version, so this row's listVersion is cleared until the next list sync stamps
     * it again.
     */
    public static void createOrUpdateGroup(GroupDetail group) {
        GroupRecord record = get(group.groupId);
        if (record != null) {
            setGroup(record, group, null);
        } else {
            record = new GroupRecord();
            setGroup(record, group, null);
        }
    }

    public static GroupRecord get(String groupId) {
        return new Select().from(GroupRecord.class).where(
                "groupId = ?", groupId).executeSingle();
    }

    public static GroupRecord getByChatGroupId(String chatGroupId) {
        return new Select().from(GroupRecord.class).where(
                "chatGroupId = ?", chatGroupId).executeSingle();
    }

    /**
     * Every field is overwritten, including with nulls from the payload. Members are replaced only
     * when group.members is non-null, so a payload without a member list keeps the cached members.
     */
    public static void setGroup(GroupRecord record, GroupDetail group, String version) {
        record.listVersion = version;
        record.groupId = group.groupId;
        record.groupName = group.groupName;
        record.creatorId = group.creatorId;
        record.color = group.color;
        record.picUrl = group.picUrl;
        record.chatGroup = group.chatGroup;
        record.chatGroupId = group.chatGroupId;
        record.publicType = group.publicType;
        record.fullPicUrl = group.fullPicUrl;
        record.memberNum = group.memberNum;
        record.isMember = group.isMember;
        record.joinTime = CommonUtils.parseLongOrDefault(group.joinTime);
        record.shareImg = group.shareImg;
        record.shareUrl = group.shareUrl;
        record.status = group.status;
        if(group.members != null){
            // Delete and re-insert share one transaction, so a failing save rolls back to the old
            // member set instead of a partial one.
            ActiveAndroid.beginTransaction();
            try{
                GroupMemberRecord.deleteMember(group.groupId);
                for (GroupDetail.Member member : group.members) {
                    GroupMemberRecord.saveGroupMember(member, group.groupId);
                }
                ActiveAndroid.setTransactionSuccessful();
            }finally {
                ActiveAndroid.endTransaction();
            }
        }
        // The group row itself is saved outside the member transaction and after it.
        record.save();
    }

    /**
     * Removes the group row and its member rows in two separate statements, not in a transaction.
     */
    public static void deleteGroup(String groupId) {
        new Delete().from(GroupRecord.class).where("groupId = ?",
                groupId).execute();
        new Delete().from(GroupMemberRecord.class).where("groupId = ?",
                groupId).execute();
    }

    /**
     * Relies on every row sharing one listVersion after a list sync, so it reads the first row. A
     * null or empty value, or an empty table, gives "0".
     */
    @SuppressWarnings("unchecked")
    public static String getGroupListVersion() {
        String version;
        List<GroupRecord> groupRecords = new Select().from(
                GroupRecord.class).execute();
        if (groupRecords != null && groupRecords.size() > 0) {
            GroupRecord record = groupRecords.get(0);
            version = TextUtils.isEmpty(record.listVersion) ? "0" : record.listVersion;
        } else {
            version = "0";
        }
        return version;
    }

    /**
     * Only groups with isMember 1, most recently joined first.
     */
    public static List<GroupRecord> getAll(){
        return new Select().from(GroupRecord.class).
                where("isMember = 1").orderBy("joinTime DESC").execute();
    }

    /**
     * A null or unknown status counts as existing.
     */
    public boolean exists(){
        return !"-1".equals(status);
    }

    public boolean isMember(){
        return "1".equals(isMember);
    }
}
