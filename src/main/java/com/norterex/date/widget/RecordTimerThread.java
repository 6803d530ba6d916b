/*
 * Background thread that posts to the view's handler every 200 ms until stopTimer is called. Each
 * message carries the recording time in arg1 and the volume level in arg2.
 */
package com.norterex.date.widget;

/**
 * Reports the recording time and volume to the view's handler every 200 ms until stopTimer.
 */
class RecordTimerThread extends Thread {

    final AudioRecordView view;
    private volatile boolean running = true;

    RecordTimerThread(AudioRecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (running) {
            view.handler.sendMessage(view.handler.obtainMessage(0, view.getRecordTime(),
                    view.recorder.getVolumeLevel()));
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    final void stopTimer() {
        running = false;
        // The interrupt wakes a sleeping loop at once, instead of after up to 200 ms.
        interrupt();
    }
}
