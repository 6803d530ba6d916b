/*
 * ActiveAndroid model for a contact of the signed-in user, one row per uid, including a row for
 * the user created at login. Rows come from server contact lists (Contact), from chat contacts
 * (HuanxinContact) or from the account itself. updateIfChanged applies a server delta by replacing
 * and deleting rows by uid. Display names prefer the note name over the nickname, and sorting uses
 * their cached pinyin abbreviation, with '#' entries last. Authorization is kept as two string
 * flags, one per direction.
 */
package com.norterex.date.db.record;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norterex.date.MyApplication;
import com.norterex.date.enums.Relation;
import com.norterex.date.huanxin.model.HuanxinContact;
import com.norterex.date.model.Contact;
import com.norterex.date.model.ContactsRoot;
import com.norterex.date.util.PinyinUtil;

import java.util.List;

@Table(name = "ContactRecord")
public class ContactRecord extends Model implements Comparable {

    @Column(name = "uid", unique = true)
    public String uid;
    @Column(name = "phone")
    public String phone;
    @Column(name = "avatar")
    public String avatar;
    @Column(name = "userNick")
    public String userNick;
    @Column(name = "noteName")
    public String noteName;
    @Column(name = "gender")
    public String gender;
    @Column(name = "motto")
    public String motto;
    @Column(name = "birthday")
    public String birthday;
    @Column(name = "email")
    public String email;
    @Column(name = "school")
    public String school;
    @Column(name = "company")
    public String company;
    @Column(name = "prov")
    public String prov;
    @Column(name = "city")
    public String city;
    @Column(name = "easemobName")
    public String easemobName;
    /**
     * 好友关系，1：双方是好友
     */
    @Column(name = "relation")
    public int relation;
    /**
     * "1"：我已授权对方
     */
    @Column(name = "authorize")
    public String authorize;
    /**
     * "1"：对方已授权我
     */
    @Column(name = "beenAuthorized")
    public String beenAuthorized;
    @Column(name = "ownerNoteName")
    public String ownerNoteName;
    /**
     * Not a column but a cache for getPinyin, filled on first use and not reset when noteName or
     * userNick later change on this instance.
     */
    private String mPinyin;

    public static ContactRecord get(String uid) {
        if (uid == null) {
            return null;
        }
        return new Select().from(ContactRecord.class)
                .where("uid = ?", uid).executeSingle();
    }

    public static ContactRecord getByEMName(String easemobName) {
        if (easemobName == null) {
            return null;
        }
        return new Select().from(ContactRecord.class)
                .where("easemobName = ?", easemobName).executeSingle();
    }

    public static List<ContactRecord> getAll() {
        AccountRecord me = MyApplication.getInstance().getAccount();
        // Excludes the user's own row, which createMeAtLogin stores in the same table.
        String uid = me.uid;
        return new Select().from(ContactRecord.class)
                .where("uid <> ?", uid).execute();
    }

    public static void delete(String uid) {
        new Delete().from(ContactRecord.class).where("uid = ?", uid).execute();
    }

    public static void updateIfChanged(ContactsRoot contactsRoot){
        List<Contact> replaces = contactsRoot.replaceContacts;
        if (replaces != null){
            // Deleting by uid before inserting keeps the unique uid constraint from rejecting the
            // new row; the replacement gets a fresh row id.
            for (Contact r : replaces) {
                delete(r.uid);
                create(r);
            }
        }

        // Deletes run after replacements, so a uid listed in both lists ends up removed.
        List<Contact> deletes = contactsRoot.deleteContacts;
        if (deletes != null){
            for (Contact d : deletes) {
                delete(d.uid);
            }
        }
    }


    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty note name falls back to
        // userNick, which may itself be null.
        if (!TextUtils.isEmpty(this.noteName)) {
            return this.noteName;
        } else {
            return this.userNick;
        }
    }


    public void saveAuthorizeTo(boolean isAuthorized) {
        // Only the flag for this user granting access to the contact changes; beenAuthorized is
        // left as it was.
        if (isAuthorized) {
        	this.authorize = "1";
        } else {
            this.authorize = "0";
        }
        save();
    }

    public static ContactRecord create(Contact u) {
        ContactRecord me = new ContactRecord();
        me.uid = u.uid;
        me.phone = u.phone;
        me.avatar = u.avatar;
        me.userNick = u.userNick;
        me.noteName = u.noteName;
        me.gender = u.gender;
        me.motto = u.motto;
        me.birthday = u.birthday;
        me.email = u.email;
        me.school = u.school;
        me.company = u.company;
        me.prov = u.prov;
        me.city = u.city;
        me.easemobName = u.easemobName;
        me.relation = u.relation;
        me.authorize = u.authorize;
        me.beenAuthorized = u.beenAuthorized;
        me.ownerNoteName = u.ownerNoteName;
        me.save();

        return me;
    }

    public static void create(HuanxinContact u) {
        ContactRecord me = new ContactRecord();
        me.uid = u.uid;
        me.phone = u.phone;
        me.avatar = u.avatar;
        me.userNick = u.userNick;
        me.noteName = u.noteName;
        me.gender = u.gender;
        me.motto = u.motto;
        me.birthday = u.birthday;
        me.email = u.email;
        me.school = u.school;
        me.company = u.company;
        me.prov = u.prov;
        me.city = u.city;
        me.easemobName = u.easemobName;
        // relation arrives as text here. Integer.parseInt throws NumberFormatException on null or
        // non-numeric input. The authorization flags and ownerNoteName are not copied from this
        // source and stay null.
        me.relation = Integer.parseInt(u.relation);

        me.save();
    }

    public static ContactRecord createMeAtLogin(AccountRecord me) {
        ContactRecord c = new ContactRecord();
        c.uid = me.uid;
        c.phone = me.phone;
        c.avatar = me.avatar;
        c.userNick = me.userNick;
        c.gender = me.gender;
        c.motto = me.motto;
        c.birthday = me.birthday;
        c.email = me.email;
        c.school = me.school;
        c.company = me.company;
        c.prov = me.prov;
        c.city = me.city;
        c.easemobName = me.easemobName;

        // The user's own row gets the FRIENDS relation, and its authorization flags stay null.
        c.relation = Relation.FRIENDS.getIntValue();

        c.save();
        return c;
    }

    @Override
    public int compareTo(Object o) {
        ContactRecord o1 = this;
        ContactRecord o2 = (ContactRecord) o;

        String letter1 = PinyinUtil.getIndexLetter(o1.getPinyin());
        String letter2 = PinyinUtil.getIndexLetter(o2.getPinyin());
        // Entries whose index letter from PinyinUtil is '#' sort after all others. Otherwise the
        // pinyin strings compare lexically: "ls" against "zs" gives a negative result, so "ls"
        // sorts first.
        if ("#".equals(letter1) && !"#".equals(letter2)) {
            return 1;
        } else if (!"#".equals(letter1) && "#".equals(letter2)) {
            return -1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }

    public String getPinyin() {
        if (this.mPinyin == null) {
            this.mPinyin = PinyinUtil.toPinyinAbbr(this.getDisplayName());
        }
        return this.mPinyin;
    }

    /**
     * 是否授权给对方
     */
    public boolean isAuthorizeTo(){
        // The three authorization checks are mutually exclusive: only mine is "1", only theirs is
        // "1", or both are. When neither flag equals "1", all three return false.
        return  "1".equals(this.authorize) && !"1".equals(this.beenAuthorized);
    }

    public boolean isAuthorizeMe(){
        return  "1".equals(this.beenAuthorized) && !"1".equals(this.authorize);
    }

    public boolean isAuthorizeEach(){
        return "1".equals(this.authorize) && "1".equals(this.beenAuthorized);
    }

    public boolean isFriendEach(){
        // Any relation other than 1, including the default 0, counts as not mutual friends.
        return 1 == this.relation;
    }

}
