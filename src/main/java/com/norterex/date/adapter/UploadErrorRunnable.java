/*
 * Hides the row's progress views, shows its fail icon and a failure toast; the list itself is not
 * refreshed.
 */
package com.norterex.date.adapter;

import android.view.View;

import com.norterex.date.util.ToastUtil;

class UploadErrorRunnable implements Runnable {
    final UploadCallback callback;

    UploadErrorRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.percentText.setVisibility(View.GONE);
        callback.holder.failIcon.setVisibility(View.VISIBLE);
        ToastUtil.showToast("发送消息失败，请检查网络或重试");
    }
}
