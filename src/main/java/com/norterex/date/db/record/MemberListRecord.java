/*
 * Caches event member rows in a local ActiveAndroid table, one row per member of an event keyed by
 * eid. Every read filters on eid and sorts isCreator descending, so the creator row (stored as
 * "1") comes before members stored as "0". The whole set for an event can be removed with delete
 * before fresh rows are saved.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

//活动成员列表
@Table(name = "MemberListRecord")
public class MemberListRecord extends Model {

    @Column(name = "eid")
    public String eid;
    @Column(name = "uid")
    public String uid;
    @Column(name = "userNick")
    public String userNick;//昵称
    @Column(name = "isCreator")
    public String isCreator;//1:群主  0：其它成员
    @Column(name = "avatar")
    public String avatar;// 头像url---中号
    @Column(name = "signinType")
    public String signinType;//签到状态1已签到，0未签到，2:拒签到
    @Column(name = "dayNum")
    public String dayNum;// 活动打卡总天数
    @Column(name = "maxSigncount")
    public String maxSigncount;// 最大连续打卡天数
    @Column(name = "continuousSigncount")
    public String continuousSigncount;// 连续打卡天数
    @Column(name = "isSelf")
    public String isSelf;// 当前用户是否为群成员 1是  0 否
    @Column(name = "easemobName")
    public String easemobName;// 环信name
    @Column(name = "signinTime")
    public String signinTime;// 签到时间戳
    @Column(name = "signinTimeText")
    public String signinTimeText;// 签到时间文本

    /**
     * Returns every member of the given event, with the creator first.
     */
    public static List<MemberListRecord> getAll(String String) {
        return new Select()
                .from(MemberListRecord.class).where("eid = ?", String).orderBy("isCreator DESC").execute();
    }
    /**
     * Uses the same order as getAll but keeps only rows whose signinType is 1, meaning the members
     * who have signed in.
     */
    public static List<MemberListRecord> getJoinAll(String String) {
        return new Select()
                .from(MemberListRecord.class).where("eid = ? AND signinType = 1", String).orderBy("isCreator DESC").execute(); //执行返回数据
    }

    //删除该活动的成员记录
    public static void delete(String eid){
        new Delete().from(MemberListRecord.class).where("eid = ?",eid).execute();
    }
    //显示头像数量
    public static List<MemberListRecord> getFiveMembers(String eid){
        // Caps the getAll order at five rows, so the creator is always among them when a creator
        // row exists.
        return new Select()
                .from(MemberListRecord.class).where("eid = ?", eid).orderBy("isCreator DESC").limit(5).execute();

    }

}
