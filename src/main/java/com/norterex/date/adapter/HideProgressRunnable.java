/*
 * Runs on the UI thread to hide a row's progress bar and percent text, then refreshes the whole
 * list so the rows redraw with their final state.
 */
package com.norterex.date.adapter;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ProgressCallback callback;

    HideProgressRunnable(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.percentText.setVisibility(View.GONE);
        callback.adapter.notifyDataSetChanged();

    }
}
