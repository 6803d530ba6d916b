/*
 * Keeps one row per current user holding two month values, located and stamped through
 * EventDbHelper.getCurrentUid. createAndUpdateCalculate reuses the row for that uid, or makes a
 * new one when there is none. Either way set writes the uid and both values, then saves.
 */
package com.norterex.date.db.record;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norterex.date.db.EventDbHelper;

/**
 * 日历计算记录
 */
@Table(name = "CalendarCalculateRecord")
public class CalendarCalculateRecord extends Model {

    @Column(name = "ForWardMonth")
    public long ForWardMonth;
    @Column(name = "BackWardMonth")
    public long BackWardMonth;
    @Column(name = "uid")
    public String uid;
    public static void createAndUpdateCalculate(long forWardMonth ,long backWardMonth){
        CalendarCalculateRecord calendarCalculateRecord = get();
        if (calendarCalculateRecord != null){
            set(calendarCalculateRecord,forWardMonth ,backWardMonth);
        }else {
            calendarCalculateRecord = new CalendarCalculateRecord();
            set(calendarCalculateRecord,forWardMonth ,backWardMonth);
        }
    }

    public static CalendarCalculateRecord get(){
        // Returns null when the current user has no row yet, which makes createAndUpdateCalculate
        // insert a new record.
        return new Select().from(CalendarCalculateRecord.class)
                .where("uid = ? ", EventDbHelper.getCurrentUid()).executeSingle();
    }

    public static void set(CalendarCalculateRecord calendarCalculateRecord ,long forWardMonth ,long backWardMonth){
        calendarCalculateRecord.uid = EventDbHelper.getCurrentUid();
        calendarCalculateRecord.ForWardMonth = forWardMonth;
        calendarCalculateRecord.BackWardMonth = backWardMonth;
        calendarCalculateRecord.save();
    }
}
