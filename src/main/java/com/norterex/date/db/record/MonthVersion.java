/*
 * Stores one version number for each versionKey and uid pair in a local table. saveMonthVersion
 * looks the pair up and either overwrites that row or inserts a new one. getMonthVersion folds
 * every row whose key is not REPEAT into a key-to-version map, and getAllRepeatVersion returns the
 * REPEAT rows separately.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Table(name = "MonthVersion")
public class MonthVersion extends Model {


    @Column(name = "versionKey")
    public String versionKey;//0  全部  1.2.3  月
    @Column(name = "version")
    public long version;//  版本号

    @Column(name = "uid")
    public String uid;


    /**
     * Acts as an upsert on the versionKey and uid pair. Both branches go through setMonthVersion,
     * which writes all three fields and saves, so an existing row keeps its id and only its
     * version changes.
     */
    public static void saveMonthVersion(long version, String versionKey,String uid) {
        MonthVersion monthVersion = getVersion(versionKey,uid);
        if(monthVersion==null){
            monthVersion = new MonthVersion();
            setMonthVersion(monthVersion,version, versionKey,uid);
        }else {
            setMonthVersion(monthVersion,version, versionKey,uid);
        }

    }

    private static MonthVersion getVersion(String monthVersion,String uid) {
        return new Select()
                .from(MonthVersion.class).where("versionKey = ?  AND uid = ?",monthVersion,uid).executeSingle();

    }

    //对象保存的内容
    private static void setMonthVersion(MonthVersion monthVersion,long version, String versionKey,String uid) {
        monthVersion.versionKey = versionKey;
        monthVersion.version = version;
        monthVersion.uid = uid;
        monthVersion.save();
    }

    public static List<MonthVersion> getAllNotRepeatVersion(String versionKey) {
        return new Select()
                .from(MonthVersion.class).where("versionKey = ?",versionKey).execute();
    }public static List<MonthVersion> getAllNotRepeatVersion() {
        return new Select()
                .from(MonthVersion.class).where("versionKey <> 'REPEAT' ").execute();
    }public static List<MonthVersion> getAllRepeatVersion() {
        return new Select()
                .from(MonthVersion.class).where("versionKey = 'REPEAT' ").execute();
    }

    //删除对应uid的版本记录
    public static void deleteMonthVersion(String uid){
        new Delete().from(MonthVersion.class).where("uid = ?", uid).execute();
    }
    /**
     * Reads across all uids, so when two uids hold the same key, the row listed later overwrites
     * the earlier one. For example, rows ("1", 5) and ("1", 7) leave whichever of them came last
     * in the map.
     */
    public static Map<String, Long> getMonthVersion() {

        Map<String, Long> monthVersion = new HashMap<>();
        if(getAllNotRepeatVersion()!=null){
            List<MonthVersion>  list = getAllNotRepeatVersion();

            for (MonthVersion monthVersion1:list) {
                monthVersion.put(monthVersion1.versionKey,monthVersion1.version);
            }

        }

        return monthVersion;
    }
}
