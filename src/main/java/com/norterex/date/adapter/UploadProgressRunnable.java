/*
 * Sets the percent text to the reported value, so 75 shows "75%", without touching visibility.
 */
package com.norterex.date.adapter;

class UploadProgressRunnable implements Runnable {
    final UploadCallback callback;
    final int progress;

    UploadProgressRunnable(UploadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.percentText.setText(progress + "%");
    }
}
