// Stand-in for the Easemob chat SDK 2.x util class com.easemob.util.DateUtils (only isCloseEnough).
package com.easemob.util;

public class DateUtils {

    private static final long CLOSE_ENOUGH_MS = 30 * 1000L;

    /** True when the two times are less than 30 s apart (no new time header in the chat list). */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }
}
