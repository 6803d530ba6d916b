package com.norterex.date.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the recording time and volume that RecordTimerThread reports: arg1 is the time in
 * seconds, arg2 the volume level.
 */
class RecordHandler extends Handler {

    final AudioRecordView view;

    RecordHandler(AudioRecordView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // A tick that arrives after the recording ended changes nothing.
        if (!view.recording) {
            return;
        }
        view.timeText.setText(msg.arg1 + "\"");
        view.setVolumeLevel(msg.arg2);
    }
}
