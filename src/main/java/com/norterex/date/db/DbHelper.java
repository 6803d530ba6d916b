package com.norterex.date.db;

import com.norterex.date.db.record.NearEventRecord;
import com.norterex.date.model.NearActivityList.Share;

/**
 * Saves server models as local records.
 */
public class DbHelper {

    /**
     * 保存一条附近活动
     */
    public static void saveNearEvent(Share share) {
        NearEventRecord.fromShare(share).save();
    }
}
