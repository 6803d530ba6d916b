package com.norterex.date.widget;

import android.view.View;

/**
 * Throws the recording away and brings back the record button.
 */
class RecordCancelListener implements View.OnClickListener {

    final AudioRecordView view;

    RecordCancelListener(AudioRecordView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cancelRecording();
        view.hintText.setText("按住录音");
    }
}
