// Stand-in for the Easemob chat SDK 2.x logger com.easemob.util.EMLog (only d).
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
