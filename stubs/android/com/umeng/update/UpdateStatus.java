// Stand-in for Umeng update's UpdateStatus: the status codes given to the update and dialog listeners.
package com.umeng.update;

public final class UpdateStatus {

    /** A newer version is available. */
    public static final int Yes = 0;
    /** The installed version is the latest. */
    public static final int No = 1;
    /** The update dialog's "update now" button. */
    public static final int Update = 5;
    /** The update dialog's "later" button. */
    public static final int NotNow = 7;

    private UpdateStatus() {
    }
}
