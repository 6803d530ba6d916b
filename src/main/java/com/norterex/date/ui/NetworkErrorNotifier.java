/*
 * Shows a short snackbar on the main pager after the chat connection drops. The message depends on
 * whether the device has any network at all.
 */
package com.norterex.date.ui;

import android.support.design.widget.Snackbar;

import com.easemob.util.NetUtils;

class NetworkErrorNotifier implements Runnable {
    final ConnectionStateListener listener;
    final int errorCode;

    NetworkErrorNotifier(ConnectionStateListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // These two disconnect codes are passed over silently, and every other code gets a notice.
        if (errorCode != -1023 && errorCode != -1014) {
            if (!NetUtils.hasNetwork(listener.activity)) {
                Snackbar.make(listener.activity.viewPager, "连接不到聊天服务器，请检查网络设置", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(listener.activity.viewPager, "连接不到聊天服务器", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
