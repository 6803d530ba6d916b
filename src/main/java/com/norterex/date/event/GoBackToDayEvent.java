package com.norterex.date.event;

/**
 * Event that asks the calendar to go to one day in one calendar group; the month is 1-based.
 */
public class GoBackToDayEvent {

    private int year;
    private int month;
    private int day;
    private String groupId;

    public GoBackToDayEvent(int year, int month, int day, String groupId) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.groupId = groupId;
    }

    /**
     * Year, month (1-based) and day, in that order.
     */
    public int[] getDate() {
        return new int[]{year, month, day};
    }

    public String getGroupId() {
        return groupId;
    }
}
