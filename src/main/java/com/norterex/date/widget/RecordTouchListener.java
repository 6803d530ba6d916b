package com.norterex.date.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.norterex.date.util.FileUtil;
import com.norterex.date.util.ToastUtil;

/**
 * Press on the record button starts a recording. It returns false so the rest of the gesture goes
 * to AudioRecordView.onTouchEvent, which stops the recording when the finger lifts.
 */
class RecordTouchListener implements View.OnTouchListener {

    final AudioRecordView view;

    RecordTouchListener(AudioRecordView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !view.recording) {
            if (!FileUtil.isExternalStorageMounted()) {
                ToastUtil.showToast((Activity) view.getContext(), "录音需要sdcard支持");
                return false;
            }
            view.recording = true;
            view.hintText.setText("松开手指，结束录音");
            view.timeText.setText("0\"");
            view.timeText.setVisibility(View.VISIBLE);
            view.timerPanel.setVisibility(View.VISIBLE);
            view.startRecording();
        }
        return false;
    }
}
