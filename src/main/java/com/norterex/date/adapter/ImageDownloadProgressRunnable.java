/*
 * Writes the reported progress into the row's percent text, so 42 becomes "42%"; visibility is
 * left unchanged.
 */
package com.norterex.date.adapter;

class ImageDownloadProgressRunnable implements Runnable {
    final ProgressCallback callback;
    final int progress;

    ImageDownloadProgressRunnable(ProgressCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.percentText.setText(progress + "%");
    }
}
