/*
 * Compound view that records a voice note into an .amr file and switches between an idle panel and
 * a recording panel. initViews inflates the layout, creates a RecordHandler and a VoiceRecorder,
 * picks one timestamped file path under AppConfig.audioDir and attaches the cancel, confirm and
 * record-button listeners. A recording runs from startRecording, which stamps the start time and
 * starts both the recorder and a RecordTimerThread, until stopRecording or cancelRecording shut
 * them down through stopRecorder. The hosting context must be an Activity, because it is cast to
 * one for the recorder and for toasts.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterex.date.AppConfig;
import com.norterex.date.R;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.util.VoiceRecorder;

import java.io.File;

public class AudioRecordView extends RelativeLayout {

    VoiceRecorder recorder;
    /**
     * While true, this view consumes touch events and ends the recording when the finger lifts.
     */
    boolean recording = false;
    ImageView recordButton;
    TextView hintText;
    View idlePanel;
    View recordingPanel;
    TextView timeText;
    View timerPanel;
    Handler handler;
    /**
     * Chosen once per view instance, so every recording made by this view targets the same file.
     */
    private String audioFilePath = null;
    private RecordTimerThread recordTimer;
    private ImageView confirmButton;
    private ImageView cancelButton;
    private ImageView volumeIcon;
    /**
     * Wall-clock milliseconds at the last startRecording; both getRecordTime and the
     * short-recording check measure from it.
     */
    private long recordStartTime;

    public AudioRecordView(Context context) {
        super(context);
        this.initViews();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.audio_record, this);
        idlePanel = findViewById(R.id.idle_panel);
        confirmButton = (ImageView) findViewById(R.id.confirm_button);
        cancelButton = (ImageView) findViewById(R.id.cancel_button);

        recordButton = (ImageView) findViewById(R.id.record_button);
        recordingPanel = findViewById(R.id.recording_panel);
        timerPanel = findViewById(R.id.timer_panel);

        hintText = (TextView) findViewById(R.id.hint_text);
        timeText = (TextView) findViewById(R.id.time_text);
        volumeIcon = (ImageView) findViewById(R.id.volume_icon);
        handler = new RecordHandler(this);
        // Throws ClassCastException if the view is created with a context that is not an Activity.
        recorder = new VoiceRecorder((Activity) this.getContext());
        this.prepareAudioPath();
        setListeners();
    }

    /**
     * Brings the recording panel back with the timer hidden, as after a cancel.
     */
    private void resetViews() {
        timeText.setVisibility(View.INVISIBLE);
        timerPanel.setVisibility(View.INVISIBLE);
        idlePanel.setVisibility(View.GONE);
        recordingPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while recording keeps the gesture coming to this view until its
        // ACTION_UP; otherwise false lets the event pass on.
        if (this.recording) {
            switch (event.getAction()) {
                case (MotionEvent.ACTION_UP):
                    // stopRecording may delete the file if the press was too short, but the panels
                    // switch to idle either way.
                    stopRecording();

                    recordingPanel.setVisibility(View.GONE);
                    idlePanel.setVisibility(View.VISIBLE);
                    recording = false;
                    hintText.setText("录音停止:");
                    break;
                case (MotionEvent.ACTION_MOVE): {
                    break;
                }
                default:
                    break;
            }
            return true;
        }

        return false;
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new RecordCancelListener(this));
        confirmButton.setOnClickListener(new RecordConfirmListener(this));
        recordButton.setOnTouchListener(new RecordTouchListener(this));
    }

    /**
     * Levels 0 to 2 share the lowest icon; values outside 0 to 5 leave the current icon unchanged.
     */
    final void setVolumeLevel(int level) {
        switch (level) {
            case 0:
            case 1:
            case 2:
                this.volumeIcon.setImageResource(R.drawable.record01);
                break;
            case 3:
                this.volumeIcon.setImageResource(R.drawable.record03);
                break;
            case 4:
                this.volumeIcon.setImageResource(R.drawable.record04);
                break;
            case 5:
                this.volumeIcon.setImageResource(R.drawable.record05);
                break;
        }
    }

    private void prepareAudioPath() {
        audioFilePath = AppConfig.audioDir;
        File dir = new File(audioFilePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, a current time of 1400000000000 ms gives audioDir/1400000000000.amr.
        audioFilePath = audioFilePath + File.separator + System.currentTimeMillis() + ".amr";
    }


    final void startRecording() {
        recordStartTime = System.currentTimeMillis();
        startRecorder();
    }

    final int getRecordTime() {
        // Whole seconds, truncated: 2999 ms gives 2.
        return (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
    }

    final void stopRecording() {
        stopRecorder();
        // Recordings under 900 ms are discarded: a release at 600 ms deletes the file, while one
        // at 1500 ms keeps it.
        if ((System.currentTimeMillis() - recordStartTime) < 900) {
            ToastUtil.showToast((Activity) this.getContext(), "时间太短了");
            File file = new File(audioFilePath);
            file.delete();
            return;
        }
    }

    final void cancelRecording() {
        // Unlike stopRecording, this deletes the file whatever its length.
        stopRecorder();
        File file = new File(audioFilePath);
        file.delete();
        resetViews();
    }

    private void startRecorder() {
        recorder.setOutputFile(audioFilePath);
        recorder.start();

        recordTimer = new RecordTimerThread(this);
        recordTimer.start();
    }

    private void stopRecorder() {
        // The timer is set to null after stopping so a second stop call does not stop it again.
        if (recordTimer != null) {
            recordTimer.stopTimer();
            recordTimer = null;
        }
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void release() {
        recorder.release();
    }

    public String getCurrentAudioPath() {
        return audioFilePath;
    }


}
