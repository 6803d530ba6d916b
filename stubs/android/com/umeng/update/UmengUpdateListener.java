// Stand-in for Umeng update's UmengUpdateListener: told the result of each update check.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus is one of {@link UpdateStatus}; updateInfo is null when the check failed. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
