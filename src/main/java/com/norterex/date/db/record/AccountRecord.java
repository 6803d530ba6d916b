/*
 * ActiveAndroid model for the signed-in user's account row: profile fields, chat credentials,
 * session tokens and feature switches. create builds and saves the row from a registration
 * response and stamps tokenCreateTime with the current clock. getMe reads a row back.
 * updateByDetail overwrites profile fields on the instance MyApplication holds and saves it,
 * leaving tokens untouched. The selected group id defaults to the user's own uid and is filled in
 * lazily for rows that lack it.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norterex.date.MyApplication;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.model.UserDetail;

@Table(name = "AccountRecord")
public class AccountRecord extends Model {

    /** token create tick **/
    @Column(name = "tokenCreateTime")
    public long tokenCreateTime;
    /** uid of the current user **/
    @Column(name = "uid", unique = true)
    public String uid;
    /** phone number of the current user **/
    @Column(name = "phone")
    public String phone;
    /** avatar of the current user **/
    @Column(name = "avatar")
    public String avatar;
    /** nickname of the current user **/
    @Column(name = "userNick")
    public String userNick;
    /** birthday of the current user **/
    @Column(name = "birthday")
    public String birthday;
    /** gender of the current user **/
    @Column(name = "gender")
    public String gender;
    /** motto of the current user **/
    @Column(name = "motto")
    public String motto;
    /** email of the current user **/
    @Column(name = "email")
    public String email;
    /** school of the current user **/
    @Column(name = "school")
    public String school;
    /** company of the current user **/
    @Column(name = "company")
    public String company;
    @Column(name = "easemobName")
    public String easemobName;
    @Column(name = "easemobPwd")
    public String easemobPwd;
    @Column(name = "prov")
    public String prov;
    @Column(name = "city")
    public String city;
    @Column(name = "sessionId")
    public String sessionId;
    @Column(name = "accessToken")
    public String accessToken;
    @Column(name = "refreshToken")
    public String refreshToken;
    @Column(name = "expiresIn")
    public String expiresIn;
    @Column(name = "friendSwitch")
    public int friendSwitch;
    @Column(name = "smartAlarmSwitch")
    public int smartAlarmSwitch;
    @Column(name = "lunarSwitch")
    public int lunarSwitch;
    @Column(name = "wechatUserNick")
    public String wechatUserNick;
    @Column(name = "selectGroups")
    private String selectGroups;

    public static AccountRecord create(RegisterUser u) {
        AccountRecord me = new AccountRecord();

        me.uid = u.uid;
        me.phone = u.phone;
        me.avatar = u.avatar;
        me.userNick = u.userNick;
        me.gender = u.gender;
        me.birthday = u.birthday;
        me.motto = u.motto;
        me.email = u.email;
        me.school = u.school;
        me.company = u.company;
        me.easemobName = u.easemobName;
        me.easemobPwd = u.easemobPwd;
        me.prov = u.prov;
        me.city = u.city;
        // A new account starts with its own uid as the selected group, the same default
        // getSelectGroupId falls back to.
        me.selectGroups = u.uid;
        me.friendSwitch = u.friendSwitch;
        me.smartAlarmSwitch = u.smartAlarmSwitch;
        me.lunarSwitch = u.lunarSwitch;

        // u.token is read directly, so it must be non-null. tokenCreateTime records when this
        // token set was stored, which gives a base for measuring its age against expiresIn.
        RegisterUser.Token token = u.token;
        me.sessionId = token.sessionId;
        me.accessToken = token.accessToken;
        me.refreshToken = token.refreshToken;
        me.expiresIn = token.expiresIn;
        me.tokenCreateTime = System.currentTimeMillis();
        me.wechatUserNick = u.wechatUserNick;
        me.save();
        return me;
    }

    /**
     * executeSingle gives the first row, or null on an empty table. No uid filter is applied, so
     * this relies on the table holding a single account.
     */
    public static AccountRecord getMe() {
        return new Select().from(AccountRecord.class).executeSingle();
    }

    public static void updateByDetail(UserDetail u) {
        // Works on the account object MyApplication holds rather than a fresh query, so readers of
        // that object see the new values. selectGroups, the tokens and wechatUserNick keep their
        // old values.
        AccountRecord me = MyApplication.getInstance().getAccount();
        me.uid = u.uid;
        me.phone = u.phone;
        me.avatar = u.avatar;
        me.userNick = u.userNick;
        me.gender = u.gender;
        me.birthday = u.birthday;
        me.motto = u.motto;
        me.email = u.email;
        me.school = u.school;
        me.company = u.company;
        me.easemobName = u.easemobName;
        me.easemobPwd = u.easemobPwd;
        me.prov = u.prov;
        me.city = u.city;
        me.friendSwitch = u.friendSwitch;
        me.smartAlarmSwitch = u.smartAlarmSwitch;
        me.lunarSwitch = u.lunarSwitch;
        me.save();
    }


    public String getSelectGroupId() {
        // A row written before selectGroups existed reads as null. The first call defaults it to
        // the uid and persists that, so later calls return it without saving again.
        if (selectGroups == null){
            selectGroups = uid;
            save();
        }
        return selectGroups;
    }

    /**
     * Only sets the field; the caller must call save() to persist the new group id.
     */
    public void setSelectGroupId(String groupId) {
        this.selectGroups = groupId;
    }
}
