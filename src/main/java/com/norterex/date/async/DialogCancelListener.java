/*
 * Cancels the owning ProgressTask, interrupting it if it is running, when its progress dialog is
 * cancelled.
 */
package com.norterex.date.async;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ProgressTask task;

    DialogCancelListener(ProgressTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
