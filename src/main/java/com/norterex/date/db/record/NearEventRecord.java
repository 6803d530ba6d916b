/*
 * ActiveAndroid row that mirrors NearActivityList.Share field by field. fromShare copies a share
 * into an unsaved record, toShare builds a fresh Share, and getAll converts every stored row.
 * Saving is left to callers, as DbHelper does. A new Share field needs a column here and a line in
 * both copy methods, or it is lost on the round trip.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norterex.date.model.NearActivityList.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * The last first page of nearby activities, kept to show when the list cannot be loaded.
 */
@Table(name = "NearEventRecord")
public class NearEventRecord extends Model {

    @Column(name = "shareId")
    public String shareId;
    @Column(name = "title")
    public String title;
    @Column(name = "content")
    public String content;
    @Column(name = "startTime")
    public String startTime;
    @Column(name = "createTime")
    public String createTime;
    @Column(name = "address")
    public String address;
    @Column(name = "gpsName")
    public String gpsName;
    @Column(name = "gps")
    public String gps;
    @Column(name = "city")
    public String city;
    @Column(name = "tid")
    public String tid;
    @Column(name = "userNick")
    public String userNick;
    @Column(name = "avatar")
    public String avatar;

    public static NearEventRecord fromShare(Share share) {
        // The record has no row id until save(). Saving a fresh record inserts a new row even if a
        // row with the same shareId exists.
        NearEventRecord record = new NearEventRecord();
        record.shareId = share.shareId;
        record.title = share.title;
        record.content = share.content;
        record.startTime = share.startTime;
        record.createTime = share.createTime;
        record.address = share.address;
        record.gpsName = share.gpsName;
        record.gps = share.gps;
        record.city = share.city;
        record.tid = share.tid;
        record.userNick = share.userNick;
        record.avatar = share.avatar;
        return record;
    }

    public Share toShare() {
        Share share = new Share();
        share.shareId = shareId;
        share.title = title;
        share.content = content;
        share.startTime = startTime;
        share.createTime = createTime;
        share.address = address;
        share.gpsName = gpsName;
        share.gps = gps;
        share.city = city;
        share.tid = tid;
        share.userNick = userNick;
        share.avatar = avatar;
        return share;
    }

    /**
     * 读取保存的附近活动，按保存顺序
     */
    public static List<Share> getAll() {
        // Id is the auto-increment key ActiveAndroid adds to each table, so ascending Id is the
        // save order. An empty table gives an empty list.
        List<NearEventRecord> records = new Select().from(NearEventRecord.class).orderBy("Id ASC").execute();
        List<Share> shares = new ArrayList<Share>();
        for (NearEventRecord record : records) {
            shares.add(record.toShare());
        }
        return shares;
    }
}
