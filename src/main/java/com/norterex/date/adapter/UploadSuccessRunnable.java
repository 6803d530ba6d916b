/*
 * Hides the row's progress bar and percent text after an upload succeeds, without refreshing the
 * list.
 */
package com.norterex.date.adapter;

import android.view.View;

class UploadSuccessRunnable implements Runnable {
    final UploadCallback callback;

    UploadSuccessRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.percentText.setVisibility(View.GONE);
    }
}
