/*
 * Runnable that MessageSendCallback.onError posts to the UI thread; it only hides the holder's
 * progress bar.
 */
package com.norterex.date.adapter;

import android.view.View;

class ErrorRunnable implements Runnable {
    final MessageSendCallback callback;

    ErrorRunnable(MessageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
    }
}
