/*
 * Upload callback that posts a separate UI-thread runnable for success, for error and for each
 * progress report. Unlike ProgressCallback, an error shows a fail icon and a toast, and nothing
 * refreshes the list.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;

class UploadCallback implements EMCallBack {
    final ChatListHost adapter;
    final ProgressViewHolder holder;

    UploadCallback(ChatListHost adapter, ProgressViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new UploadSuccessRunnable(UploadCallback.this));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new UploadErrorRunnable(UploadCallback.this));
    }

    @Override
    public void onProgress(int progress, String status) {
        adapter.activity.runOnUiThread(new UploadProgressRunnable(UploadCallback.this, progress));
    }

}
