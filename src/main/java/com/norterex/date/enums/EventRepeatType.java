/*
 * Lists repeat kinds with their int codes. No constant uses 7, and there is no lookup from a code
 * back to its constant.
 */
package com.norterex.date.enums;

public enum EventRepeatType {


    NOT_REPEAT(0),
    REPEAT_DAILY(1),

    REPEAT_WEEKLY(2),

    REPEAT_MONTHLY(3),

    REPEAT_YEARLY(4),

    REPEAT_WORKDAYS(5),

    REPEAT_WEEKENDS(6),


    /**
     * 按农历每年重复
     */
    REPEAT_LUNAR_YEARLY(8);


    private int repeatType;

    public int getRepeatType() {
        return repeatType;
    }

    EventRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }



}
