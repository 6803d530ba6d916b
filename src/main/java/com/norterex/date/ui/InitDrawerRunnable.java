/*
 * Stops location updates on the main activity when run, but only if no location has been recorded
 * yet.
 */
package com.norterex.date.ui;

class InitDrawerRunnable implements Runnable {

    final MainActivity activity;

    InitDrawerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lastLocation == null) {
            activity.stopLocation();
        }
    }
}
