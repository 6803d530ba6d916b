/*
 * Keeps a local search history in which each entry is identified by a user uid or, when there is
 * no uid, by an eventElement text. UpdateOrCreate finds the matching row and rewrites it or
 * inserts a new one, stamping it with the current time. getAll then lists the five newest entries,
 * and deleteHistory clears the table.
 */
package com.norterex.date.db.record;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SearchHistoryRecord")
public class SearchHistoryRecord extends Model {

    @Column(name = "uid")
    public String uid;
    @Column(name = "avatar")
    public String avatar;
    @Column(name = "userName")
    public String userName;
    @Column(name = "eventElement")
    public String eventElement;
    /**
     * Holds milliseconds from System.currentTimeMillis(), refreshed on every save; getAll sorts by
     * it.
     */
    @Column(name = "timestamp")
    public long timestamp;


    /**
     * A non-empty uid decides the match and eventElement is only stored. The row is matched by
     * eventElement only when uid is empty, and if both are empty nothing is saved. Searching the
     * same uid again therefore moves its row to the top of getAll instead of adding a duplicate.
     */
    public static void UpdateOrCreate(String uid,String avatar,String userName,String eventElement) {
        if(!TextUtils.isEmpty(uid)){
            SearchHistoryRecord searchHistoryRecord = getByUid(uid);
            if(searchHistoryRecord != null){
                //如果已经保存则在保存
                saveRecord(searchHistoryRecord,uid,avatar,userName,eventElement);
            }else {
                //如果已经没有保存则先创建
                SearchHistoryRecord searchHistoryRecord2 = new SearchHistoryRecord();
                saveRecord(searchHistoryRecord2,uid,avatar,userName,eventElement);
            }

        }else {
            if(!TextUtils.isEmpty(eventElement)){
                SearchHistoryRecord searchHistoryRecord = getByEventElement(eventElement);
                if(searchHistoryRecord != null){
                    //如果已经保存则在保存
                    saveRecord(searchHistoryRecord,uid,avatar,userName,eventElement);
                }else {
                    //如果已经没有保存则先创建
                    SearchHistoryRecord searchHistoryRecord2 = new SearchHistoryRecord();
                    saveRecord(searchHistoryRecord2,uid,avatar,userName,eventElement);
                }
            }
        }
    }

    /**
     * 根据用户id寻找对应记录
     *
     * @param uid 用户id（号）
     * @return 返回保存的用户数据
     */
    private static SearchHistoryRecord getByUid(String uid) {
        return new Select()
                .from(SearchHistoryRecord.class).where("uid = ?", uid).executeSingle();
    }


    //对象保存的内容
    private static void saveRecord(SearchHistoryRecord searchHistoryRecord,String uid,String avatar,String userName,String eventElement) {
        searchHistoryRecord.uid = uid;
        searchHistoryRecord.avatar = avatar;
        searchHistoryRecord.userName = userName;
        searchHistoryRecord.eventElement = eventElement;
        // Each save overwrites every field, including with null or empty values passed in, and
        // refreshes the timestamp.
        searchHistoryRecord.timestamp = System.currentTimeMillis();
        searchHistoryRecord.save();
    }



    /**
     * 根据事件内容寻找对应记录
     *
     * @param eventElement 事件内容
     *
     */
    private static SearchHistoryRecord getByEventElement(String eventElement) {
        return new Select()
                .from(SearchHistoryRecord.class).where("eventElement = ?", eventElement).executeSingle();
    }


    /**
     * 得到最近的5条记录
     */
    public static List<SearchHistoryRecord> getAll(){
        return new Select()
                .from(SearchHistoryRecord.class).orderBy("timestamp DESC").limit(5).execute();
    }

    //删除历史信息
    public static void deleteHistory(){
        // Removes every row in the table, with no uid filter.
        new Delete().from(SearchHistoryRecord.class).execute();
    }

}
