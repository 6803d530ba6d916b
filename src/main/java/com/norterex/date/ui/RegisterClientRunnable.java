/*
 * Sends a fixed client id string to the server's client-id update call when run; network errors
 * are printed and otherwise ignored.
 */
package com.norterex.date.ui;

import java.io.IOException;

class RegisterClientRunnable implements Runnable {

    final MainActivity activity;

    RegisterClientRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.apiClient.getService().updateGetuiClientId("MockGetuiClientId");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
