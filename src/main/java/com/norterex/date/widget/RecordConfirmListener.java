package com.norterex.date.widget;

import android.view.View;

/**
 * Keeps the recording (its file stays at getCurrentAudioPath) and hides the confirm and cancel
 * buttons.
 */
class RecordConfirmListener implements View.OnClickListener {

    final AudioRecordView view;

    RecordConfirmListener(AudioRecordView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.idlePanel.setVisibility(View.GONE);
        view.hintText.setText("录音已保存");
    }
}
