/*
 * Runs on the UI thread after a successful send: it hides the holder's progress bar, then calls
 * notifyDataSetChanged on the adapter.
 */
package com.norterex.date.adapter;

import android.view.View;

class SuccessRunnable implements Runnable {
    final MessageSendCallback callback;

    SuccessRunnable(MessageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.adapter.notifyDataSetChanged();
    }
}
