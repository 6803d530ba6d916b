/*
 * Sends the given id array to the server's date access call when run, catching and printing
 * IOException so a network failure does not escape the thread.
 */
package com.norterex.date.ui;

import java.io.IOException;

class SubmitIdsRunnable implements Runnable {

    final MainActivity activity;

    final String[] ids;

    SubmitIdsRunnable(MainActivity activity, String[] ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void run() {
        try {
            activity.apiClient.getService().dateAccess(ids);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
