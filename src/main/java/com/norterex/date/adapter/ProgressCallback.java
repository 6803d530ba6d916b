/*
 * Forwards each SDK callback to the UI thread, since the row's views may only be changed there.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;

/**
 * Hides the progress views once the work completes or fails.
 */
class ProgressCallback implements EMCallBack {
    final ChatListHost adapter;
    final ProgressViewHolder holder;

    ProgressCallback(ChatListHost adapter, ProgressViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // Success and error are treated alike: the progress views are hidden and the list is
        // refreshed, with no failure mark.
        adapter.activity.runOnUiThread(new HideProgressRunnable(ProgressCallback.this));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new HideProgressRunnable(ProgressCallback.this));
    }

    @Override
    public void onProgress(int progress, String status) {
        // Each progress report posts its own runnable carrying that value.
        adapter.activity.runOnUiThread(new ImageDownloadProgressRunnable(ProgressCallback.this, progress));

    }
}
