/*
 * Callback contract that reports whether a load finished successfully.
 */
package com.norterex.date.huanxin;

public abstract interface LoadStateListener {

    public abstract void onStateChanged(boolean success);
}
